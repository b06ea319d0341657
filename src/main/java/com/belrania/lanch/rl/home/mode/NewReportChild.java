package com.belrania.lanch.rl.home.mode;

import java.util.List;

/**
 * The fill rates of the reports card.
 */
public class NewReportChild {
    private List<NewReportsValue> values;

    public List<NewReportsValue> getValues() {
        return values;
    }
}
