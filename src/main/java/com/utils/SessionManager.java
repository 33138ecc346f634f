/*
 * Every value is a String under its own key in one private preferences file, written through put
 * with apply. Being signed in means only that the login email key is present, which
 * createLoginSession sets and logoutUser's clear removes. logoutUser is the one place that wipes
 * everything, keeping only the device token, and it then restarts the app at the login screen.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.PrireRen.ActivityLogin;

/**
 * The signed-in member's session, kept in SharedPreferences. Getters give "" for a value never
 * stored, except getIsUserCompleteProfile, which gives null until the profile is completed.
 */
public class SessionManager {

    private static final String PREF_NAME = "AlumniSession";
    private static final String KEY_LOGIN_EMAIL = "loginEmail";
    private static final String KEY_DEVICE_ID = "deviceId";

    private Context context;
    private SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        pref.edit().putString(key, value).apply();
    }

    private String get(String key) {
        return pref.getString(key, "");
    }

    // The email the member signed in with is the session key: a session exists once it is stored
    public void createLoginSession(String email) { put(KEY_LOGIN_EMAIL, email); }

    /**
     * contains is true even for an empty stored email, so any createLoginSession call counts as
     * signed in.
     */
    public boolean isLoggedIn() { return pref.contains(KEY_LOGIN_EMAIL); }

    /** Clears the session (the device token stays: it belongs to the phone) and opens the login screen. */
    public void logoutUser() {
        // Read before the clear below, which would otherwise wipe the token with everything else.
        String deviceId = getUserDeviceId();
        // commit writes synchronously, so the cleared file is saved before the login screen
        // starts.
        pref.edit().clear().putString(KEY_DEVICE_ID, deviceId).commit();
        Intent intent = new Intent(context, ActivityLogin.class);
        // NEW_TASK lets a context that is not an Activity start it, and CLEAR_TASK removes the
        // current screens so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void createEmailLoginSession(String value) { put("emailLogin", value); }
    public void createLoginType(String type) { put("loginType", type); }
    public String getLoginType() { return get("loginType"); }

    public void createIsUserCompleteProfile(String value) { put("isUserCompleteProfile", value); }
    /**
     * Null, not "", until createIsUserCompleteProfile runs, so a caller can tell never set from
     * set to empty.
     */
    public String getIsUserCompleteProfile() { return pref.getString("isUserCompleteProfile", null); }
    public void createUserIsCompleteProfile(String value) { put("userIsCompleteProfile", value); }
    public void setIsNewUser(String value) { put("isNewUser", value); }

    // Firebase token, written by the messaging service
    public void createUserDeviceId(String token) { put(KEY_DEVICE_ID, token); }
    public String getUserDeviceId() { return get(KEY_DEVICE_ID); }

    // Settings: push notifications on (the default) or off
    public void createPushNotificationOn(boolean on) { pref.edit().putBoolean("pushOn", on).apply(); }
    /**
     * Reads true when the setting has never been stored.
     */
    public boolean isPushNotificationOn() { return pref.getBoolean("pushOn", true); }

    public void createUserId(String value) { put("userId", value); }
    public String getUserId() { return get("userId"); }
    public void createUserAccessToken(String value) { put("accessToken", value); }
    public String getUserAccessToken() { return get("accessToken"); }
    public void createUserEmail(String value) { put("userEmail", value); }
    public String getUserEmail() { return get("userEmail"); }
    public void createUserEmailId(String value) { put("userEmailId", value); }
    public String getUserEmailId() { return get("userEmailId"); }
    public void createUserFbEmail(String value) { put("userFbEmail", value); }
    public void createUserLinkedInEmail(String value) { put("userLinkedInEmail", value); }
    public void createUserFName(String value) { put("userFName", value); }
    public String getUserFName() { return get("userFName"); }
    public void createUserLName(String value) { put("userLName", value); }
    public void createUserDOB(String value) { put("userDOB", value); }
    public void createUserPhone(String value) { put("userPhone", value); }
    public String getUserPhone() { return get("userPhone"); }
    public void createUserClass(String value) { put("userClass", value); }
    public String getUserClass() { return get("userClass"); }
    public void createUserType(String value) { put("userType", value); }
    public String getUserType() { return get("userType"); }
    public void createUserLoc(String value) { put("userLoc", value); }
    public String getUserLoc() { return get("userLoc"); }
    public void createUserLatitude(String value) { put("userLatitude", value); }
    public void createUserLongitude(String value) { put("userLongitude", value); }
    public void createLocLat(String value) { put("locLat", value); }
    public void createLocLong(String value) { put("locLong", value); }
    public void createUserImage(String value) { put("userImage", value); }
    public String getUserImage() { return get("userImage"); }
    public void createUserIndustry(String value) { put("userIndustry", value); }
    public String getUserIndustry() { return get("userIndustry"); }
    public void createUserCompany(String value) { put("userCompany", value); }
    public String getUserCompany() { return get("userCompany"); }
    public void createUserUniv(String value) { put("userUniv", value); }
    public String getUserUniv() { return get("userUniv"); }
}
