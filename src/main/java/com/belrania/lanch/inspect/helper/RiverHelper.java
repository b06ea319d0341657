package com.belrania.lanch.inspect.helper;

/**
 * The river a patrol is on, and its chief.
 */
public class RiverHelper {

    public static class RiverInfo {
        public String riverId;
        public String riverName;
        public String hzId;
        public String hzName;
    }
}
