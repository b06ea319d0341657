package com.belrania.rl.info.wq.mode;

/**
 * One measured item of a station's monthly result.
 */
public class WqMonitor {
    private String tname;
    private String tvalue;
    private String tunit;

    public String getTname() {
        return tname;
    }

    public String getTvalue() {
        return tvalue;
    }

    public String getTunit() {
        return tunit;
    }
}
