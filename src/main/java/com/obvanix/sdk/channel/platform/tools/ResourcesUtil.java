package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * Looks resources up by name in the app's package, so that the SDK's code needs no R class.
 */
public class ResourcesUtil {

    /**
     * Returns the id of the string resource with this name, or 0 when there is none.
     */
    public static int getString(String name) {
        Context context = MBIServiceManager.getContext();
        // Needs MBIServiceManager.init to have run. getIdentifier returns 0 for an unknown name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
