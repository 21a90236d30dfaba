/*
 * Persists a tasbeeh counter's state in one private SharedPreferences file: two integer counts
 * (current and "old") and a sound on/off flag. Each public accessor maps to one fixed key and
 * delegates to a private typed helper that reads or writes that file. Reads return 0 or false when
 * nothing has been stored yet. Every setter commits its write synchronously, so a read right after
 * a write sees the new value.
 */
package com.dalbevia.tasbeeh.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Utility {

    /**
     * All helpers open this same file name, so changing it would leave counts saved under the old
     * name unread.
     */
    private static String PrefName = "TasbeehPref";
    private static String Pref_COUNT_KEY = "Pref_COUNT_KEY";
    private static String Pref_OLD_COUNT_KEY = "Pref_OLD_COUNT_KEY";
    private static String Pref_SOUND_KEY = "Pref_SOUND_KEY ";

    /**
     * This count slot is separate from the current count and reads 0 until updateOldCurrentCount
     * stores a value.
     */
    public static int getOldCurrentCount(Context context){
        return getSharedInt(context, Pref_OLD_COUNT_KEY);
    }

    public static void updateOldCurrentCount(Context context, int nCount){
         setSharedInt(context, Pref_OLD_COUNT_KEY, nCount);
    }

    public static int getCurrentCount(Context context){
        return getSharedInt(context, Pref_COUNT_KEY);
    }

    public static void updateCurrentCount(Context context, int nCount){
        setSharedInt(context, Pref_COUNT_KEY, nCount);
    }

    public static void setSoundOn(Context context, boolean soundOn){
        setSharedBoolean(context, Pref_SOUND_KEY, soundOn);
    }

    public static boolean isSoundOn(Context context){
        return getSharedBoolean(context, Pref_SOUND_KEY);
    }

    /**
     * Returns 0 for a null context, a missing key or any exception while reading. For example, if
     * the key holds a non-int value, getInt throws ClassCastException, which is printed, and 0 is
     * returned.
     */
    private static int getSharedInt(Context context, String key) {
        int value = 0;
        try {
            if (context != null) {
                String prefName = PrefName;
                if (prefName == null) {
                    prefName = "";
                }
                SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                if (pref != null) {
                    if (pref.contains(key)) {
                        value = pref.getInt(key, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String getSharedString(Context context, String key) {
        String value = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
            if (pref.contains(key)) {
                value = pref.getString(key, null);
            }
        }
        return value;
    }

    /**
     * Follows the same pattern without a try/catch, so an exception here reaches the caller; false
     * means unset or null context.
     */
    private static boolean getSharedBoolean(Context context, String key) {
        boolean value = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
            if (pref.contains(key)) {
                value = pref.getBoolean(key, false);
            }
        }
        return value;
    }

    /**
     * Writes the value and returns the same value, so a caller can store and use it in one
     * expression.
     */
    private static String setSharedString(Activity context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
        return value;
    }

    /**
     * The context must be non-null, since this helper has no guard like the readers have.
     */
    private static void setSharedInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putInt(key, value);
        // commit blocks until the write finishes, and the success flag it returns is ignored here.
        prefsEditor.commit();
    }

    private static void setSharedBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }
}
