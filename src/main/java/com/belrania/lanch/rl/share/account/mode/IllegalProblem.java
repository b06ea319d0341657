package com.belrania.lanch.rl.share.account.mode;

/**
 * A kind of problem a patrol may report.
 */
public class IllegalProblem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
