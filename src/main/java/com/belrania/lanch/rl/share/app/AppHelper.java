/*
 * A static wrapper over a private SharedPreferences file holding login-screen and first-run
 * settings. init must be called first, because every method reads the static preferences field it
 * sets. Saving the token also pushes it into HttpRetrofit, and init pushes the stored one, so HTTP
 * calls carry the last saved token after a restart.
 */
package com.belrania.lanch.rl.share.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.lanch.rl.share.account.mode.AccountLogo;
import com.google.gson.Gson;

/**
 * The app's own settings: how the user logs in and with which account, the token, the splash
 * logo and the tips already shown.
 */
public class AppHelper {
    private static final String KEY_SPLASH = "splash";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE_LOGIN = "phone_login";
    private static final String KEY_PHONE_ACCOUNT = "phone_account";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_INSPECT_TIP = "inspect_tip";
    private static final String KEY_FIRST = "first";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("rl_share_app", Context.MODE_PRIVATE);
        // When no token is stored, null is passed to HttpRetrofit.
        HttpRetrofit.setToken(preferences.getString(KEY_TOKEN, null));
    }

    public static AccountLogo splash() {
        String json = preferences.getString(KEY_SPLASH, null);
        return json == null ? null : new Gson().fromJson(json, AccountLogo.class);
    }

    public static void setSplash(AccountLogo logo) {
        // Putting a null string removes the key, so after setSplash(null) splash() returns null
        // again.
        preferences.edit().putString(KEY_SPLASH, logo == null ? null : new Gson().toJson(logo)).apply();
    }

    public static void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
        HttpRetrofit.setToken(token);
    }

    public static boolean isPhoneLogin() {
        return preferences.getBoolean(KEY_PHONE_LOGIN, false);
    }

    public static void changeLoginMethod() {
        // Toggles the stored flag: from the default false, the first call stores true and the next
        // stores false.
        preferences.edit().putBoolean(KEY_PHONE_LOGIN, !isPhoneLogin()).apply();
    }

    public static String phoneAccount() {
        // Returns an empty string, not null, when no account has been saved; userAccount behaves
        // the same.
        return preferences.getString(KEY_PHONE_ACCOUNT, "");
    }

    public static void setPhoneAccount(String account) {
        preferences.edit().putString(KEY_PHONE_ACCOUNT, account).apply();
    }

    public static String userAccount() {
        return preferences.getString(KEY_USER_ACCOUNT, "");
    }

    public static void setUserAccount(String account) {
        preferences.edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    /**
     * Defaults to false, so on a fresh install the tip counts as not yet shown.
     */
    public static boolean getInspectTip() {
        return preferences.getBoolean(KEY_INSPECT_TIP, false);
    }

    public static void setInspectTip(boolean shown) {
        preferences.edit().putBoolean(KEY_INSPECT_TIP, shown).apply();
    }

    /**
     * True until the first start has been gone through.
     */
    public static boolean isFirst() {
        return preferences.getBoolean(KEY_FIRST, true);
    }

    public static void setFirst(boolean first) {
        preferences.edit().putBoolean(KEY_FIRST, first).apply();
    }
}
