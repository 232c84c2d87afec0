/*
 * Runs the Android runtime-permission flow for the SDK. It maps the short type names "storage",
 * "record" and "camera" to manifest permissions and checks them. When any is missing it shows a
 * tips dialog and then the system request. After a denial it shows a warning dialog that allows
 * one retry, or a settings dialog when the system will no longer prompt, and reports the result
 * through a CheckLoginPermissionCallback. One shared instance keeps the activity, the context and
 * the current request's state, and each new request overwrites that state. initPermissionUtils
 * must run first, and the flow only moves on when the host passes its onRequestPermissionsResult
 * and onActivityResult calls into the methods of the same name here.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

import java.util.ArrayList;

public class PermissionCheckUtils {
    /**
     * Type names accepted from the game, either alone or comma-separated; each one maps to exactly
     * one manifest permission in the three type-based methods below.
     */
    public static final String PD_STORAGE_PERMISSIONS = "storage";
    public static final String PD_RECORD_PERMISSIONS = "record";
    public static final String PD_CAMERA_PERMISSIONS = "camera";
    /**
     * Request codes for requestPermissions; onRequestPermissionsResult only logs three of them and
     * otherwise handles every code the same way.
     */
    public static final int PLATFORM_STORAGE_PERMISSION_REQUEST_CODE = 1987101401;
    public static final int PLATFORM_RECORD_PERMISSION_REQUEST_CODE = 1987101402;
    public static final int PLATFORM_ALL_PERMISSION_REQUEST_CODE = 1987101403;
    public static final int PLATFORM_CAMERA_PERMISSION_REQUEST_CODE =  1987101404;
    public static final int PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE =  1987101405;
    public static final int PLATFORM_SETTTING_PERMISSION_CODE = 1987101406;

    /**
     * Holds the same value as PLATFORM_SETTTING_PERMISSION_CODE, so the check in onActivityResult
     * also matches the settings page that JumpToSettingApps launches with that constant.
     */
    public static final int PLATFORM_REQUESTPERMISSION_REQUEST_CODE =  1987101406;


    public static final String[] PLATFORM_STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PLATFORM_RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PLATFORM_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Storage and record together; PLATFORM_LOGIN_ALL_PERMISSIONS below holds storage only.
     */
    public static final String[] PLATFORM_ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};

    public static final String[] PLATFORM_LOGIN_ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Eager singleton: every caller shares these fields, so the state of one request stays in
     * place until the next request replaces it.
     */
    private static final PermissionCheckUtils ourInstance = new PermissionCheckUtils();
    private boolean isStorage = false;
    private boolean isRecord = false;
    /**
     * mContext is the application context and is used only for permission checks; mActivity hosts
     * dialogs, system requests and the settings page; both stay null until initPermissionUtils
     * runs.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * True lets the next denial show the warning dialog once; confirming the tips dialog sets it
     * to true and confirming the warning sets it to false.
     */
    private boolean isNeedShowWarning = true;

    private ArrayList<PermissionInfo> mPermissionInfoList = new ArrayList<PermissionInfo>();
    private AlertDialog mTipsDialog;
    private AlertDialog mWarningDialog;
    /**
     * The request last started by checkAndrequestPermission; the warning dialog re-requests its
     * permissions with its request code.
     */
    private PermissionInfo mPermissionInfo;
    private AlertDialog mSettingDialog;
    /**
     * Set only by the settings dialog's go-to-settings button, just before the settings page
     * opens; onActivityResult and the exit handlers report it.
     */
    private String mSettingPermission;
    private String mCallbacktype;
    private String mTips;
    private String mWarning;
    private String[] mPermissions;
    /**
     * Receives the outcome of the current flow; every checkAndrequestPermission call replaces it.
     */
    private CheckLoginPermissionCallback mPermissionCallback;
    /**
     * The game's type name and params saved by GamecheckAndrequestPermissionWithType, which
     * basePermissioncallback echoes back.
     */
    private String mPermission;
    private String mcustomParams;

    /**
     * Default callback for requests started by the game. It forwards the result with the game's
     * original permission name and custom params, both taken from the fields at the time the
     * callback fires, so a newer request overwrites what an older pending one will report.
     * Coming back from settings checks the permission again and reports the outcome.
     */
    private CheckLoginPermissionCallback  basePermissioncallback = new CheckLoginPermissionCallback() {
        @Override
        public void onSuccess(String msg) {
            PlatformCallbackHandle.callBackRequestPermission(Result.SUCCESS, mPermission,mcustomParams);
        }

        // Checks again only the single permission picked in the settings dialog, not every
        // permission of the request.
        @Override
        public void onPermissionSetting(String msg,String permission) {
            PlatformCallbackHandle.callBackRequestPermission(lacksPermission(permission) ? Result.FAILED : Result.SUCCESS, mPermission,mcustomParams);
        }

        @Override
        public void onPermissionSettingExit(String msg,String permission) {
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, mPermission,mcustomParams);
        }

        @Override
        public void onFailed(String msg) {
            PlatformLog.e("msg :" + msg);
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, mPermission,mcustomParams);
        }
    };


    private PermissionCheckUtils() {
    }

    public static PermissionCheckUtils getInstance() {
        return ourInstance;
    }


    /**
     * Every permission check reads mContext, so this must run before any of them; calling it again
     * with another activity replaces both references.
     */
    public void initPermissionUtils(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    /**
     * Stops at the first missing permission and returns true; an empty argument list returns
     * false.
     */
    public boolean lacksPermissions(String... permissions) {
        boolean lacks = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 请求获取权限
     */
    public void requestPermission(int requestCode, String... permissions) {
        if (mActivity == null) {
            PlatformLog.e("requestPermission activity is null");
        } else {
            ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
        }
    }

    /**
     * Checks only and never prompts. It returns false for an empty or unknown type as well as for
     * a denied permission, so a false result cannot tell these cases apart. It leaves a pending
     * request's mPermission and mcustomParams alone.
     */
    public Boolean GamecheckPermissionWithType(Activity activity, String permissions,String customParams){
        PlatformLog.d(String.format("game request permission[%s],cust[%s]",permissions,customParams));
        if (TextUtils.isEmpty(permissions)){
            PlatformLog.e("permissions is null");
            return false;
        }
        // Maps the type to a single permission, for example "record" to RECORD_AUDIO; unlike the
        // request path, nothing is reported through PlatformCallbackHandle.
        String temp_permisson = "";
        switch (permissions) {
            case PD_STORAGE_PERMISSIONS:
                temp_permisson =  Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PD_RECORD_PERMISSIONS:
                temp_permisson = Manifest.permission.RECORD_AUDIO;
                break;
            case PD_CAMERA_PERMISSIONS:
                temp_permisson = Manifest.permission.CAMERA;
                break;
            default:
                PlatformLog.e("未知的权限类型："+permissions);
                return false;
        }
        boolean res = false;
        // Anything other than PERMISSION_DENIED counts as granted.
        if (ContextCompat.checkSelfPermission(mContext, temp_permisson) != PackageManager.PERMISSION_DENIED) {
            res = true;
        }
        PlatformLog.d(String.format("check permission[%s] ，have[%b]",permissions,res));
        return res;
    }

    /**
     * Saves the type and params first so basePermissioncallback can echo them, then picks the
     * permission array and the tips and warning texts for the type. It hands these to
     * checkAndrequestPermission with basePermissioncallback. True means everything is already
     * granted or the API level is below M; false means either a failure or a dialog flow still in
     * progress, whose result comes later through PlatformCallbackHandle.
     */
    public Boolean GamecheckAndrequestPermissionWithType(Activity activity, String permissions,String customParams){
        PlatformLog.d(String.format("game request permission[%s],cust[%s]",permissions,customParams));
        mcustomParams = customParams;
        mPermission = permissions;
        if (TextUtils.isEmpty(permissions)){
            PlatformLog.e("permissions is null");
            // An empty or unknown type reports FAILED at once with the raw type and leaves
            // mPermissionCallback untouched.
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, permissions,customParams);
            return false;
        }
        String[] temp_permisson;
        String temp_tips;
        String temp_warning;
        switch (permissions) {
            case PD_STORAGE_PERMISSIONS:
                temp_permisson =  PLATFORM_STORAGE_PERMISSIONS;
                // ResourcesUtil.getString yields a resource id, which the activity's resources
                // turn into text here.
                temp_tips = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_warning"));
                break;
            case PD_RECORD_PERMISSIONS:
                temp_permisson = PLATFORM_RECORD_PERMISSIONS;
                temp_tips = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_record_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_record_warning"));
                break;
            case PD_CAMERA_PERMISSIONS:
                temp_permisson = PLATFORM_CAMERA_PERMISSIONS;
                temp_tips = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_camera_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_camera_warning"));
                break;
            default:
                PlatformLog.e("未知的权限类型："+permissions);
                PlatformCallbackHandle.callBackRequestPermission(Result.FAILED, permissions,customParams);
                return false;
        }
         // Every game-started request shares PLATFORM_REQUESTPERMISSION_REQUEST_CODE.
         return checkAndrequestPermission(temp_tips,temp_warning,PLATFORM_REQUESTPERMISSION_REQUEST_CODE,temp_permisson,basePermissioncallback);
    }

    /**
     * Turns a comma-separated type list into manifest permissions; for example, "storage,camera"
     * gives WRITE_EXTERNAL_STORAGE and CAMERA. Entries that match no type are dropped, so
     * "storage, camera" keeps only storage because " camera" has a leading space, and duplicates
     * are kept. If nothing remains, it calls onSuccess and returns true without asking. Any
     * exception in the try, including one from a null type, returns false with no callback.
     */
    public boolean checkAndrequestPermissionWithType(String tips,String warning,int callbacktype,String type, CheckLoginPermissionCallback checkLoginPermissionCallback){
        ArrayList<String> list = new ArrayList<>();
        String[] permissions = null;
        try {
            String[] temp_permissions = type.split(",");
            for (String permisson: temp_permissions) {
                String temp_permisson = "";
                switch (permisson) {
                    case PD_STORAGE_PERMISSIONS:
                        temp_permisson = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        break;
                    case PD_RECORD_PERMISSIONS:
                        temp_permisson = Manifest.permission.RECORD_AUDIO;
                        break;
                    case PD_CAMERA_PERMISSIONS:
                        temp_permisson = Manifest.permission.CAMERA;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(temp_permisson)){
                    list.add(temp_permisson);
                }
            }
            if (list.size() == 0){
                checkLoginPermissionCallback.onSuccess("列表为空，不用再授权");
                return true;
            }
            permissions = list.toArray(new String[list.size()]);
        }catch (Exception e){
            PlatformLog.e("转换type失败，使用默认去授权");
            permissions = PLATFORM_LOGIN_ALL_PERMISSIONS;
            return false;
        }
         return checkAndrequestPermission(tips,warning,callbacktype,permissions,checkLoginPermissionCallback);
    }

    /**
     * Below API 23 (M) it reports success at once, since the platform has no runtime permissions
     * there. Otherwise it records the request, checks each permission, and fails through onFailed
     * if there is no activity. If anything is missing it opens the tips dialog and returns false,
     * and the real result comes later through the callback; if nothing is missing it calls
     * onSuccess and returns true.
     */
    public Boolean checkAndrequestPermission(String tips, String warning, int callbacktype,String[] permissions, CheckLoginPermissionCallback checkLoginPermissionCallback) {
        boolean isneedrequrstPermission = false;
        // Stored before any branch, so every later outcome, including those from dialogs, reaches
        // this callback.
        mPermissionCallback = checkLoginPermissionCallback;
        PlatformLog.d("检查权限开始 ");
        for (String s: permissions) {
            PlatformLog.d("permission[ "+s+"]");
        }
        //高于6.0才用权限管理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PlatformLog.d("当前版本为 ："+Build.VERSION.SDK_INT+ " 不需要进行授权处理");
            mPermissionCallback.onSuccess("不需要进行授权处理");
            return true;
        } else {
                // Built before the activity check, so a later warning retry asks for exactly these
                // permissions with this request code.
                mPermissionInfo = new PermissionInfo();
                mPermissionInfo.setTips(tips);
                mPermissionInfo.setWarning(warning);
                mPermissionInfo.setCallBackCode(callbacktype);
                mPermissionInfo.setPermissions(permissions);
                for (String permission: permissions) {
                    if (lacksPermission(permission)){
                       isneedrequrstPermission = true;
                    }
                }
                if (mActivity == null) {
                    PlatformLog.e("requestPermission activity is null");
                    mPermissionCallback.onFailed("requestPermission activity is null");
                    return  false;
                } else {
                    if (isneedrequrstPermission) {
                        showTipsDialog(mPermissionInfo);
                        return false;
                    }else {
                        PlatformLog.d("权限检查全都通过,直接回调成功");
                        mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
                        return true;
                    }
                }
        }
    }



    /**
     * Shown after a denial while the system can still prompt. Confirming asks again with the same
     * permissions and code and clears isNeedShowWarning, so a second denial goes straight to
     * onFailed; cancelling reports onFailed. The dialog is not cancelable, so the player must
     * press one of the buttons.
     */
    public void showWarningDialog(PermissionInfo permissionInfo){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(permissionInfo.getCallBackCode(),permissionInfo.getPermissions());
                isNeedShowWarning = false;
                mWarningDialog.dismiss();
            }
        });
        //negative button (Leftside) [CANCEL]--------------------------------------------------------------
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWarningDialog.dismiss();
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_warning_title"));
        builder.setMessage(permissionInfo.getWarning());
        builder.setCancelable(false);
        mWarningDialog = builder.create();
        mWarningDialog.show();
    }

    /**
     * Has only a confirm button and cannot be cancelled, so the system request is the only way
     * forward; it re-arms the warning for the first denial of this request.
     */
    public void showTipsDialog(PermissionInfo permissionInfo){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTipsDialog.dismiss();
                isNeedShowWarning = true;
                requestPermission(permissionInfo.getCallBackCode(),permissionInfo.getPermissions());
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_tips_title"));
        builder.setMessage(permissionInfo.getTips());
        builder.setCancelable(false);
        mTipsDialog = builder.create();
        mTipsDialog.show();

    }

    /**
     * resultCode and data are not read, because the callback decides by checking again, as
     * basePermissioncallback does.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == PLATFORM_REQUESTPERMISSION_REQUEST_CODE) {
            PlatformLog.d("从设置页回调到游戏了:" + mSettingPermission);
            mPermissionCallback.onPermissionSetting("从设置页回调到游戏了",mSettingPermission);
        }
    }

    /**
     * Handles the system's answer. For the first denied permission that the system will no longer
     * prompt for, it opens the settings dialog and suppresses the warning. Then all granted leads
     * to onSuccess; otherwise the warning dialog if still allowed, or onFailed if no settings
     * dialog opened. For example, a first plain denial shows the warning; after confirming, a
     * second plain denial calls onFailed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // False once the warning dialog has been confirmed, so a second denial ends the flow.
        boolean isNeedShowWarning = this.isNeedShowWarning;  //是否需要回调权限错误提示
        // Stays true until a settings dialog opens, so several permanently denied permissions
        // still produce only one dialog; false also means that dialog now owns the outcome.
        boolean isfirstShow= true;
        switch (requestCode) {
            case PLATFORM_ALL_PERMISSION_REQUEST_CODE:
                PlatformLog.d( "开始全部授权的回调");
                break;
            case PLATFORM_CAMERA_PERMISSION_REQUEST_CODE:
                PlatformLog.d("收到相机回调");
                break;
            case PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE:
                PlatformLog.d("收到登陆授权回调");
                break;
            default:
                break;
        }
        // Granted is 0 and denied is -1, so the sum stays 0 only when every permission is granted.
        // For example, storage granted and record denied gives 0 + -1 = -1. An empty results
        // array, as in an interrupted request, is not a success.
        int res = 0;
        for (int number = 0;number < permissions.length;number++){
            res += grantResults[number];
            String permission = permissions[number];
            if (grantResults[number] == PackageManager.PERMISSION_DENIED ){  //-1授权失败
                // False right after a denial means the system will not show its prompt again, so
                // the grant can now only happen in settings.
                boolean isNeedShowTips = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,permission);
                if (!isNeedShowTips){
                    if (isfirstShow) {
                        showPermissionSettingDialog(permission);
                        // Changes only the local copy; the field keeps its value for the next
                        // result.
                        isNeedShowWarning = false;
                        isfirstShow = false;
                    }
                }
            }
        }
        if (res == 0 && grantResults.length > 0){
            PlatformLog.d("全部授权成功");
            mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
        }else {
            if (isNeedShowWarning){
                 showWarningDialog(mPermissionInfo);
            } else if (isfirstShow) {
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        }
    }

    /**
     * 展示权限设置弹窗
     */
    private void showPermissionSettingDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_setting"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSettingDialog.dismiss();
                mSettingPermission = permission;
                JumpToSettingApps();
            }
        });
        //negative button (Leftside) [CANCEL]--------------------------------------------------------------
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_Exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSettingDialog.dismiss();
                PlatformLog.d("玩家没有去设置页进行设置权限:" + mSettingPermission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限",mSettingPermission);
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_setting_title"));
        // A resource id, which is passed to the int overload of setMessage.
        int tips = getSettingPermisTips(permission);
        builder.setMessage(tips);
        builder.setCancelable(false);
        // Cancel listener: it reports the same exit outcome as the Exit button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // It reads mSettingPermission and mPermissionCallback when cancelled, so they
                // reflect the most recent request.
                PlatformLog.d("玩家没有去设置页进行设置权限:" + mSettingPermission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", mSettingPermission);
            }
        });
        mSettingDialog = builder.create();
        mSettingDialog.show();
    }


    /**
     * Returns a resource id; any permission other than the three known ones gets the default tips.
     */
    private int getSettingPermisTips(String permission){
        int res = 0;
        switch (permission){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_storage_tips");
                break;
            case Manifest.permission.RECORD_AUDIO:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_record_tips");
                break;
            case Manifest.permission.CAMERA:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_camera_tips");
                break;
            default:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_default_tips");
                break;
        }
        return  res;
    }

    /**
     * 跳转系统授权设置管理页面
     */
    final void JumpToSettingApps() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivityForResult(intent, PLATFORM_SETTTING_PERMISSION_CODE);
    }

    /**
     * onSuccess means all permissions are held, onPermissionSetting means the player came back
     * from settings with the given permission, onPermissionSettingExit means the player declined
     * settings, and onFailed means a denial, a refusal or a missing activity.
     */
    public interface CheckLoginPermissionCallback{
        void onSuccess(String msg);
        void onPermissionSetting(String msg,String permission);
        void onPermissionSettingExit(String msg,String permission);
        void onFailed(String msg);
    }

    /**
     * Holds one request's tips, warning, permissions and request code; being an inner class,
     * instances are created through the singleton, here only in checkAndrequestPermission.
     */
    public class PermissionInfo{
        private String tips;
        private String warning;
        private String[] permissions;
        private int callBackCode;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public int getCallBackCode() {
            return callBackCode;
        }

        public void setCallBackCode(int callBackCode) {
            this.callBackCode = callBackCode;
        }
    }
}
