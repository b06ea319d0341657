package com.belrania.rl.info.river.mode;

/**
 * One line of a river's basic profile: what it tells and its value.
 */
public class ProfileItem {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
