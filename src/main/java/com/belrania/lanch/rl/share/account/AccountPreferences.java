/*
 * Persists the current Account and each user's RiverInformation as Gson JSON in one private
 * SharedPreferences file. init must run before any other method, because every other method reads
 * the static preferences field that init sets. The account sits under one fixed key and river data
 * under a prefix plus the gpsId, so deleteAccount, which clears the whole file, drops both.
 */
package com.belrania.lanch.rl.share.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrania.lanch.rl.share.account.mode.Account;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.google.gson.Gson;

/**
 * Keeps the logged-in account, with its chosen user and role, and each user's rivers.
 */
class AccountPreferences {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_RIVER = "river_";
    private static final Gson GSON = new Gson();
    /**
     * Null until init runs, and every other method dereferences it.
     */
    private static SharedPreferences preferences;

    static void init(Context context) {
        preferences = context.getSharedPreferences("rl_share_account", Context.MODE_PRIVATE);
    }

    static Account getCurrentAccount() {
        String json = preferences.getString(KEY_ACCOUNT, null);
        // A missing key yields null rather than an empty Account.
        return json == null ? null : GSON.fromJson(json, Account.class);
    }

    static void setCurrentAccount(Account account) {
        preferences.edit().putString(KEY_ACCOUNT, GSON.toJson(account)).apply();
    }

    static void deleteAccount() {
        preferences.edit().clear().apply();
    }

    static void setRiverLake(RiverInformation information, String gpsId) {
        // The key is the prefix joined to gpsId, so gpsId "42" gives "river_42" and each user's
        // rivers are stored apart; a null gpsId is concatenated as "null".
        preferences.edit().putString(KEY_RIVER + gpsId, GSON.toJson(information)).apply();
    }

    static RiverInformation getRiverLake(String gpsId) {
        String json = preferences.getString(KEY_RIVER + gpsId, null);
        return json == null ? null : GSON.fromJson(json, RiverInformation.class);
    }
}
