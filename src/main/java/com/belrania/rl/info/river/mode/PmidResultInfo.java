package com.belrania.rl.info.river.mode;

import java.util.List;

/**
 * The envelope of a map feature: its corners as [longitude, latitude] pairs.
 */
public class PmidResultInfo {
    private List<List<Double>> data;

    public List<List<Double>> getData() {
        return data;
    }
}
