/*
 * Reads and writes user state in one private SharedPreferences file that sp() fetches anew on each
 * call. Writes use apply, so they reach memory at once and disk in the background. The two
 * clearing methods differ in what they keep, as traced at their lines.
 */
package com.obvinia.eweishop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obvinia.eweishop.InitApp;
import com.obvinia.eweishop.bean.me.AgreementBean;

/**
 * Stored user state, in the SharedPreferences file "sp_manager" under the keys
 * session_id, token, login_mode, chat_session_id and platform_agreement (AgreementBean as JSON).
 */
public class SpManager {
    private static final String SESSION_ID = "session_id";
    private static final String TOKEN = "token";
    private static final String LOGIN_MODE = "login_mode";
    private static final String CHAT_SESSION_ID = "chat_session_id";
    private static final String PLATFORM_AGREEMENT = "platform_agreement";

    private static SharedPreferences sp() {
        return InitApp.AppContext.getSharedPreferences("sp_manager", Context.MODE_PRIVATE);
    }

    public static String getSessionId() {
        // Null when no session id has been stored.
        return sp().getString(SESSION_ID, null);
    }

    public static void setSessionId(String sessionId) {
        sp().edit().putString(SESSION_ID, sessionId).apply();
    }

    public static String getToken() {
        return sp().getString(TOKEN, null);
    }

    public static String getLoginMode() {
        return sp().getString(LOGIN_MODE, null);
    }

    public static AgreementBean getPlatformAgreement() {
        // Gson returns null when nothing is stored under the key, so callers get null, not an
        // empty bean.
        return new Gson().fromJson(sp().getString(PLATFORM_AGREEMENT, null), AgreementBean.class);
    }

    /** Clears all stored data but the session id. */
    public static void clearWithOutSession() {
        String sessionId = getSessionId();
        // The editor applies clear before the puts of the same edit, so the saved id survives. If
        // it was null, putString with null removes the key instead.
        sp().edit().clear().putString(SESSION_ID, sessionId).apply();
    }

    public static void clearChatSessionId() {
        sp().edit().remove(CHAT_SESSION_ID).apply();
    }

    /** Drops the logged-in user's state. */
    public static void logout() {
        // The session id and the platform agreement stay stored.
        sp().edit().remove(TOKEN).remove(LOGIN_MODE).remove(CHAT_SESSION_ID).apply();
    }
}
