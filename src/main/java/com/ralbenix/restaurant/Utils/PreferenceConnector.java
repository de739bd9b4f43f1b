package com.ralbenix.restaurant.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's stored values, such as KEY_USER_ID, in one private preference file.
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "restaurant_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Clears everything stored here, as on logout.
     */
    public static void delete(Context context) {
        getPreferences(context).edit().clear().commit();
    }
}
