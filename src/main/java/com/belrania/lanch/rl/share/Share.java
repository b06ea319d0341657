package com.belrania.lanch.rl.share;

import com.belrania.lanch.rl.share.account.AccountManager;

/**
 * The entry points the shared part offers the rest of the app.
 */
public class Share {

    public static AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }
}
