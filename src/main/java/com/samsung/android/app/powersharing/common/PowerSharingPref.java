package com.samsung.android.app.powersharing.common;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Keeps the sharing state in the app's SharedPreferences. A key that holds nothing reads as 0.
 */
public class PowerSharingPref {

    private final static String PREF_NAME = "power_sharing_pref";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntSharedPreference(Context context, String key) {
        return getPref(context).getInt(key, 0);
    }

    public static void putSharedPreference(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).commit();
    }

    /**
     * Starts a fresh sharing session. cable_connected is left as it is.
     */
    public static void init(Context context) {
        getPref(context).edit()
                .putInt(DEFINES.PREF_HOST_SHARING_LEVEL, 0)
                .putInt(DEFINES.PREF_HOST_CURRENT_LEVEL, 0)
                .putInt(DEFINES.PREF_OPERATED_TIME, 0)
                .putInt(DEFINES.PREF_ESTIMATED_TIME, 0)
                .putInt(DEFINES.PREF_PAUSE_TIME, 0)
                .putInt(DEFINES.PREF_STANDARD_TIME, 0)
                .putInt(DEFINES.PREF_SHARING_MODE, 0)
                .commit();
    }
}
