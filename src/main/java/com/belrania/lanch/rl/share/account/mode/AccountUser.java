/*
 * Holds a user's identity, messaging fields and role list. changeRole here only looks a role up by
 * id and stores nothing; recording the choice is left to Account.changeRole.
 */
package com.belrania.lanch.rl.share.account.mode;

import java.util.List;

/**
 * One user of an account, with the roles it may act in.
 */
public class AccountUser {
    private String gpsId;
    private String name;
    private String phone;
    private String msgAccount;
    private String msgToken;
    private int extType;
    private List<AccountRole> roles;

    public String getGpsId() {
        return gpsId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMsgAccount() {
        return msgAccount;
    }

    public String getMsgToken() {
        return msgToken;
    }

    public int getExtType() {
        return extType;
    }

    public List<AccountRole> getRoles() {
        return roles;
    }

    /**
     * Returns the first role whose id equals roleId, so a duplicate id resolves to the earlier
     * one. Returns null when roles or roleId is null or no role matches.
     */
    public AccountRole changeRole(String roleId) {
        if (roles != null && roleId != null) {
            for (AccountRole role : roles) {
                if (roleId.equals(role.getRoleId())) {
                    return role;
                }
            }
        }
        return null;
    }
}
