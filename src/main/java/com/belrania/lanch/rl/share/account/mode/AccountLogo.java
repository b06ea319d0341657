/*
 * Carries a logo's base URL and file name; AppHelper stores one as the splash logo.
 */
package com.belrania.lanch.rl.share.account.mode;

public class AccountLogo {
    private String baseUrl;
    private String logoName;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLogoName() {
        return logoName;
    }
}
