/*
 * A chief shown as a leaf row of the region tree; its parent type is RlRcAdRegion, the region that
 * holds it.
 */
package com.belrania.lanch.rl.river.leader.mode;

/**
 * A river chief: name, duty and phone.
 */
public class RlRcLeader extends RlRcNode<RlRcAdRegion> {
    private String name;
    private String duty;
    private String phone;

    public String getName() {
        return name;
    }

    public String getDuty() {
        return duty;
    }

    public String getPhone() {
        return phone;
    }
}
