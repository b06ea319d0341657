/*
 * Holds the login identity, the server-sent ServerUser and the chosen gpsId and roleId pair.
 * Server fields are read through getters that delegate to server. The user and role tree in
 * server.users is searched by currentUser and AccountUser.changeRole. In this class only
 * changeRole, which changeToDefaultRole calls, writes gpsId and roleId, and only when the pair
 * resolves to a role.
 */
package com.belrania.lanch.rl.share.account.mode;

import java.util.List;

/**
 * The logged-in account: what the server sent, how the user logged in, and the user and role now
 * chosen (gpsId, roleId).
 */
public class Account {
    private String account;
    private int accountType;
    private String password;
    private String gpsId;
    /**
     * Written together with gpsId, and only by changeRole.
     */
    private String roleId;
    private ServerUser server;

    public Account(ServerUser serverUser, String account, int accountType, String password) {
        // The constructor replaces a null ServerUser with an empty one, so the delegating getters
        // then return null fields rather than throw.
        this.server = serverUser == null ? new ServerUser() : serverUser;
        this.account = account;
        this.accountType = accountType;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getPassword() {
        return password;
    }

    public String getGpsId() {
        return gpsId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getToken() {
        return server.token;
    }

    public String getProjectName() {
        return server.projectName;
    }

    public String getAdCode() {
        return server.adcd;
    }

    public String getInstallHost() {
        return server.installHost;
    }

    public String getPowerHost() {
        return server.powerHost;
    }

    public String getBusinessHost() {
        return server.businessHost;
    }

    public String getWeatherHost() {
        return server.weatherHost;
    }

    public String getBackUpHost() {
        return server.backUpHost;
    }

    public String getFileHost() {
        return server.fileHost;
    }

    public String getMessageAppId() {
        return server.messageAppId;
    }

    public String getMsgAccount() {
        return server.msgAccount;
    }

    public String getWaitAccount() {
        return server.waitAccount;
    }

    public String getNoticeAccount() {
        return server.noticeAccount;
    }

    public String getReceivingAccount() {
        return server.receivingAccount;
    }

    public String getMessageSecret() {
        return server.messageSecret;
    }

    public List<AccountUser> getContents() {
        return server.users;
    }

    /**
     * A linear search by gpsId where the first match wins; it returns null when users or gpsId is
     * null or nothing matches.
     */
    public AccountUser currentUser(String gpsId) {
        if (server.users != null && gpsId != null) {
            for (AccountUser user : server.users) {
                if (gpsId.equals(user.getGpsId())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Makes that role of that user the current one; null, and no change, when there is none.
     */
    public AccountRole changeRole(String gpsId, String roleId) {
        AccountUser user = currentUser(gpsId);
        AccountRole role = user == null ? null : user.changeRole(roleId);
        // gpsId and roleId change together, so a failed lookup leaves the previous pair intact.
        // For example, a known gpsId with an unknown roleId returns null and keeps the old role.
        if (role != null) {
            this.gpsId = gpsId;
            this.roleId = roleId;
        }
        return role;
    }

    /**
     * Makes the first role of the first user that has one the current one.
     */
    public AccountRole changeToDefaultRole() {
        // Users with null or empty roles are skipped. For users [A with no roles, B with r1 and
        // r2], B with r1 is chosen.
        if (server.users != null) {
            for (AccountUser user : server.users) {
                if (user.getRoles() != null && !user.getRoles().isEmpty()) {
                    return changeRole(user.getGpsId(), user.getRoles().get(0).getRoleId());
                }
            }
        }
        return null;
    }

    /**
     * Counts roles across all users, with a null list counting as 0; two users with 2 and 3 roles
     * give 5, the same number of rows UserRoleActivity lists.
     */
    public int validRoleTotal() {
        int total = 0;
        if (server.users != null) {
            for (AccountUser user : server.users) {
                total += user.getRoles() == null ? 0 : user.getRoles().size();
            }
        }
        return total;
    }
}
