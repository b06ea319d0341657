/*
 * A read-only id, code and name triple for a unit tied to a role.
 */
package com.belrania.lanch.rl.share.account.mode;

public class AccountUnit {
    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
