package com.belrania.lanch.rl.biz.external.beans;

/**
 * How the contact picker is asked for: the request code its result comes back under.
 */
public class ContactSelectParam {
    private final int requestCode;

    public ContactSelectParam(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
