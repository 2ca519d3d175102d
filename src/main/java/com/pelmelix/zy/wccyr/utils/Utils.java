/*
 * Device and package lookups over a Context stored by init. init must run first, or every getter
 * throws NullPointerException.
 */
package com.pelmelix.zy.wccyr.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context means no activity is kept alive by this static field.
        sContext = context.getApplicationContext();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name instead of an exception.
            return "";
        }
    }
}
