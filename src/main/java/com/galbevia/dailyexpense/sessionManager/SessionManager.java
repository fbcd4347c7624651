/*
 * Keeps the logged-in user's details and a few app settings in the private SharedPreferences file
 * "DailyExpensePref". Login writes all seven user fields plus a logged-in flag and commits them
 * together. getUserDetails reads the same keys back, giving null for any that were never set. The
 * year, table-truncate and backup-date settings are each a single string, returned inside a
 * one-entry map keyed by its name.
 */
package com.galbevia.dailyexpense.sessionManager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    private static final String PREF_NAME = "DailyExpensePref";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    /**
     * The order must match the values array in createUserLoginSession, which pairs the two by
     * index.
     */
    private static final String[] USER_KEYS = {"userId", "name", "email", "mobile", "city", "password", "backupFilePath"};

    SharedPreferences pref;
    /**
     * One editor is made in the constructor and reused for every later commit.
     */
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createUserLoginSession(String userId, String name, String email, String mobile, String city, String password, String backupFilePath) {
        String[] values = {userId, name, email, mobile, city, password, backupFilePath};
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], values[i]);
        }
        editor.putBoolean(IS_USER_LOGIN, true);
        // The flag is written in the same commit as the details, so isUserLoggedIn turns true only
        // together with them.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            // A key never written maps to null, so callers must handle null values.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public HashMap<String, String> GetSelectdYear() {
        return get("year");
    }

    public void SetSelectdYear(String year) {
        set("year", year);
    }

    public HashMap<String, String> GetTableTruncate() {
        return get("isTableTruncate");
    }

    public void SetTableTruncate(String value) {
        set("isTableTruncate", value);
    }

    public HashMap<String, String> GetBackupDate() {
        return get("backupDate");
    }

    public void SetBackupDate(String date) {
        set("backupDate", date);
    }

    /**
     * Wraps one stored value, for example get("year") gives {"year": "2023"}, or {"year": null}
     * when nothing is stored.
     */
    private HashMap<String, String> get(String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, pref.getString(key, null));
        return map;
    }

    /**
     * Each setter commits at once, synchronously.
     */
    private void set(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
