/*
 * Persists the app's lock settings and two contact lists in private SharedPreferences through
 * static getter and setter pairs that each take a Context. Scalar settings go to the SETTINGS
 * preferences file, while both contact lists share the CONTACT_LIST file under separate keys,
 * serialized as JSON with Gson. Every setter writes with commit(), so the value is on disk before
 * it returns. Every getter supplies a fallback when its key has never been written, such as -1 for
 * the lock type or an empty list for the contact lists.
 */
package com.nordanix.chatlock.whatschatlocker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Merciful_Memory {
    /**
     * Names both the preferences file that holds the contact lists and the key of the first list
     * inside it; CONTACT_LIST_LOCKED is the second key in that same file.
     */
    public static String CONTACT_LIST = "CONTACT_LIST";
    public static String CONTACT_LIST_LOCKED = "CONTACT_LIST_LOCKED";
    public static String SETTINGS = "SETTINGS";

    public static String key_lock_whatsapp = "key_lock_whatsapp";
    public static String key_lock_type = "key_lock_type";
    public static String key_pattern = "key_pattern";
    public static String key_pin = "key_pin";

    public static String key_delay = "key_delay";
    /**
     * This key holds the timestamp written by setLastLock. The stored key stays "key_as", a
     * different value from the AS constant below.
     */
    public static String key_last_lock = "key_as";
    public static String AS = "AS";

    /**
     * Stores the delay as an int; getDelay falls back to 0 when none has been stored.
     */
    public static void setDelay(Context context, int cas) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putInt(key_delay, cas).commit();
    }

    public static int getDelay(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getInt(key_delay, 0);
    }

    /**
     * The flag defaults to false in isWhatsAppLock until this setter has run once.
     */
    public static void setLockWhatsApp(Context context, boolean status) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key_lock_whatsapp, status).commit();
    }

    public static boolean isWhatsAppLock(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getBoolean(key_lock_whatsapp, false);
    }

    /**
     * setSave and isSave use the literal key "s" rather than one of the constants above, and
     * isSave defaults to false.
     */
    public static void setSave(Context context, boolean status) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putBoolean("s", status).commit();
    }

    public static boolean isSave(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getBoolean("s", false);
    }

    public static void setLockType(Context context, int data) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putInt(key_lock_type, data).commit();
    }

    /**
     * Returns the stored int boxed as an Integer, or -1 when no lock type has been saved; callers
     * compare it with == against int values, which unboxes it.
     */
    public static Integer getLockType(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getInt(key_lock_type, -1);
    }

    public static void setPattern(Context context, String pattern) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putString(key_pattern, pattern).commit();
    }

    /**
     * Returns the empty string when no pattern has been stored; getPIN below has the same
     * fallback.
     */
    public static String getPattern(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(key_pattern, "");
    }

    public static void setPIN(Context context, String pin) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putString(key_pin, pin).commit();
    }

    public static String getPIN(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(key_pin, "");
    }

    public static void saveContactList(Context context, ArrayList<String> list) {
        SharedPreferences settings = context.getSharedPreferences(CONTACT_LIST, Context.MODE_PRIVATE);
        // Writes the list as a JSON array string under the CONTACT_LIST key inside the
        // CONTACT_LIST file.
        settings.edit().putString(CONTACT_LIST, new Gson().toJson(list)).commit();
    }

    public static ArrayList<String> getContactList(Context context) {
        // The anonymous TypeToken subclass captures the generic ArrayList<String> type, so Gson
        // rebuilds a list of strings rather than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTACT_LIST, Context.MODE_PRIVATE);
        String json = appSharedPrefs.getString(CONTACT_LIST, null);
        // A missing key yields a new empty list, so callers get a list to work with before
        // anything was saved.
        return json != null ? new Gson().fromJson(json, type) : new ArrayList<String>();
    }

    public static void saveContactListLocked(Context context, ArrayList<String> contactList) {
        // Writes into the CONTACT_LIST file, not SETTINGS, under the CONTACT_LIST_LOCKED key, so
        // it sits beside the plain contact list.
        SharedPreferences settings = context.getSharedPreferences(CONTACT_LIST, Context.MODE_PRIVATE);
        settings.edit().putString(CONTACT_LIST_LOCKED, new Gson().toJson(contactList)).commit();
    }

    public static ArrayList<String> getContactListLocked(Context context) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTACT_LIST, Context.MODE_PRIVATE);
        String json = appSharedPrefs.getString(CONTACT_LIST_LOCKED, null);
        return json != null ? new Gson().fromJson(json, type) : new ArrayList<String>();
    }

    public static void setLastLock(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Stores a millisecond timestamp; the pattern screen passes System.currentTimeMillis()
        // here after a successful unlock in status 1000 mode.
        settings.edit().putLong(key_last_lock, time).commit();
    }

    public static long getLastLock(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Returns 0 when no unlock time has been recorded.
        return settings.getLong(key_last_lock, 0);
    }

    public static void setUI(Context context, String action) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Uses the literal key "ui", and getUI falls back to the empty string.
        settings.edit().putString("ui", action).commit();
    }

    public static String getUI(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return settings.getString("ui", "");
    }

}
