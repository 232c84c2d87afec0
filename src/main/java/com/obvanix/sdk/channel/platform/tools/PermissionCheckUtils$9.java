package com.obvanix.sdk.channel.platform.tools;

import android.content.DialogInterface;

/**
 * Cancel listener for the settings dialog. It reports the same exit outcome as that dialog's Exit
 * button.
 */
class PermissionCheckUtils$9 implements DialogInterface.OnCancelListener {
    final PermissionCheckUtils owner;

    PermissionCheckUtils$9(PermissionCheckUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // It reads the owner's mSettingPermission and mPermissionCallback when cancelled, so they
        // reflect the most recent request.
        PlatformLog.d("玩家没有去设置页进行设置权限:" + owner.mSettingPermission);
        this.owner.mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", owner.mSettingPermission);
    }
}
