/*
 * Builds the vertical axis for a bar chart from a list of items. The constructor stores its inputs
 * and runs calNew once, which raises max to the largest item total, computes the average in
 * percentage mode, then picks a rounded axis top, a column count and a per-column step. calNormal
 * handles plain values and calPercentage handles fractions; both use fixed buckets up to 100 (or
 * 100%) and, above that, round to two significant digits and then up to a multiple of five.
 * Nothing recomputes the scale afterwards, so later changes to the item list leave max, column,
 * cellValue and average as they were.
 */
package com.belrania.lanch.rl.home.view.chart.histogram;

import java.util.List;

public class VerHistogramData {

    private boolean percentage;
    private boolean rightValue;
    /**
     * Axis top after construction: at least the passed floor and the largest total, then rounded
     * up by calNormal or calPercentage.
     */
    private double max;
    /**
     * Number of grid intervals on the axis; after construction cellValue * column equals max.
     */
    private int column;
    private double cellValue;
    /**
     * Mean item total, filled only in percentage mode; otherwise it stays 0.
     */
    private double average;
    private List<VerHistogramItem> items;

    private int chartWidth;

    private String title;

    private boolean popUp;

    private boolean existDetail = false;


    /**
     * percentage turns on the mode where totals are fractions (1 means 100%). max only acts as a
     * floor. column is always overwritten by calNew.
     */
    public VerHistogramData(String title, boolean percentage, float max, int column, int chartWidth, List<VerHistogramItem> items) {
        this.average = 0;
        this.title = title;
        this.percentage = percentage;
        this.max = max;
        this.column = column;
        this.items = items;
        this.chartWidth = chartWidth;
        // Default display flags; only their setters change them afterwards.
        this.rightValue = true;
        this.popUp = false;
        calNew();
    }

    private void calNew() {

        for (VerHistogramItem item : items) {
            if (item.getTotal() > max) max = item.getTotal();
        }

        if (percentage) {

            average = 0;
            for (VerHistogramItem item : items) {
                average = average + item.getTotal();
            }

            // An empty item list divides 0.0 by 0 here, which yields NaN.
            average = average / items.size();
        }


        if (percentage) calPercentage();
        else calNormal();
    }

    private void calNormal() {

        // Ceiling of max: 50.2 becomes 51, which then lands in the 60 bucket with 3 columns of 20.
        int maxInt = (int) max;
        if (max - maxInt > 0) maxInt = maxInt + 1;

        // Up to 100 the axis uses fixed steps: at most 50 gives 5 columns of 10, 51 to 60 gives 3
        // of 20, 61 to 80 gives 4 of 20, and 81 to 100 gives 5 of 20.
        if (maxInt <= 100) {
            if (maxInt <= 50) {
                max = 50;
                column = 5;
                cellValue = 10;
            } else if (maxInt <= 60) {
                max = 60;
                column = 3;
                cellValue = 20;
            } else if (maxInt <= 80) {
                max = 80;
                column = 4;
                cellValue = 20;
            } else {
                max = 100;
                column = 5;
                cellValue = 20;
            }
        } else {

            int scale = 1;

            // 向上取整到两位有效数字，scale 记录缩小的倍数
            while (maxInt >= 100) {
                int divided = maxInt / 10;
                if (divided * 10 < maxInt) divided = divided + 1;
                maxInt = divided;
                scale = scale * 10;
            }

            // Round up to a multiple of 5. Example: 1234 becomes 124, then 13 with scale = 100, so
            // align2Five = 3 and max2Five = 15.
            int align2Five = maxInt / 5;
            if (maxInt % 5 > 0) align2Five = align2Five + 1;

            int max2Five = align2Five * 5;


            // Prefer 3 columns when align2Five divides by 3, else 2 when it is even. Otherwise add
            // 5 to the top so it becomes divisible: %3 == 2 gives a multiple of 3, and an odd
            // value with %3 == 1 becomes even. Example: 7 becomes 8, so 40·scale with 2 columns.
            if (align2Five > 3) {

                if (align2Five % 3 == 0) {
                    // Example: 2900 becomes 29 with scale 100, align2Five = 6, so the axis tops at
                    // 3000 with 3 columns of 1000.
                    max = (max2Five) * scale;
                    column = 3;
                    cellValue = max / column;
                } else {
                    if (align2Five % 2 == 0) {
                        // Example: 180 becomes 18 with scale 10, align2Five = 4, so the axis tops
                        // at 200 with 2 columns of 100.
                        max = max2Five * scale;
                        column = 2;
                        cellValue = max / column;
                    } else {

                        if (align2Five % 3 == 2) {
                            // Example: 230 becomes 23 with scale 10, align2Five = 5, so the top
                            // moves up to 300 with 3 columns of 100.
                            max = (align2Five + 1) * 5 * scale;
                            column = 3;
                            cellValue = max / column;
                        } else {
                            max = (align2Five + 1) * 5 * scale;
                            column = 2;
                            cellValue = max / column;
                        }
                    }
                }
            } else {
                // The loop only runs with maxInt of at least 100 and leaves it between 10 and 99,
                // so align2Five here is 2 or 3 and column never becomes 0.
                max = max2Five * scale;
                column = align2Five;
                cellValue = max / column;
            }
        }
    }

    private void calPercentage() {

        // Works in hundredths, rounded up: a top near 0.42 stays within 50 and gives a 0.5 axis
        // with 5 columns of 0.1. Values from 51 to 100 hundredths give a 1.0 axis with 5 columns
        // of 0.2.
        int maxInt = (int) (max * 100);
        if ((max * 100) - maxInt > 0) maxInt = maxInt + 1;

        if (maxInt <= 100) {
            if (maxInt <= 50) {
                max = 0.5;
                column = 5;
                cellValue = 0.1;
            } else {
                max = 1;
                column = 5;
                cellValue = 0.2;
            }
        } else {
            int scale = 1;

            // 向上取整到两位有效数字，scale 记录缩小的倍数
            while (maxInt >= 100) {
                int divided = maxInt / 10;
                if (divided * 10 < maxInt) divided = divided + 1;
                maxInt = divided;
                scale = scale * 10;
            }

            int align2Five = maxInt / 5;
            if (maxInt % 5 > 0) align2Five = align2Five + 1;

            int max2Five = align2Five * 5;

            if (align2Five > 3) {
                if (align2Five % 3 == 0) {
                    // Same column rules as calNormal, scaled back by /100. Example: 2.37 gives
                    // 237, then 24 with scale = 10, then align2Five = 5. 5 % 3 == 2, so max =
                    // 6·5·10/100 = 3.0, with 3 columns of 1.0.
                    max = (max2Five * 1.0) * scale / (double) 100;
                    column = 3;
                    cellValue = max / column;
                } else {
                    if (align2Five % 2 == 0) {
                        max = (max2Five * 1.0) * scale / (double) 100;
                        column = 2;
                        cellValue = max / column;
                    } else {
                        if (align2Five % 3 == 2) {
                            max = (align2Five + 1) * 5 * 1.0 * scale / (double) 100;
                            column = 3;
                            cellValue = max / column;
                        } else {
                            max = (align2Five + 1) * 5 * 1.0 * scale / (double) 100;
                            column = 2;
                            cellValue = max / column;
                        }
                    }
                }
            } else {
                // As in calNormal, align2Five is 2 or 3 here. Example: 1.5 is 150 hundredths,
                // which becomes 15 with scale 10, giving a top of 1.5 with 3 columns of 0.5.
                max = (max2Five * 1.0) * scale / (double) 100;
                column = align2Five;
                cellValue = max / column;
            }
        }
    }

    private void calScale() {

        if (column == 0) column = 3;

        if (max == 0) for (VerHistogramItem item : items) {
            if (item.getTotal() > max) max = item.getTotal();
        }

        if (percentage) {

            average = 0;
            for (VerHistogramItem item : items) {
                average = average + item.getTotal();
            }

            average = average / items.size();
        }

        if (percentage) {
            if (max < 1) max = 1;
            else {
                double max2 = max * 100;
                int maxInt = (int) (max2);
                if (max2 - maxInt > 0) maxInt = maxInt + 1;

                int newMax = maxInt / column;
                if (maxInt % column > 0) newMax = newMax + 1;

                if (newMax % 10 > 0) newMax = ((newMax / 10) + 1) * 10;

                max = newMax * 1.0 / 100.0 * column;
            }
            cellValue = max / column;
        } else {
            if (max < column) max = column;


            int max2 = (int) (max);
            if (max - max2 > 0) max2 = max2 + 1;

            int max3 = max2 / column;
            if (max2 % column > 0) max3 = max3 + 1;

            int max4 = 10;
            if (max3 >= 10) {
                if (max3 < 100) {
                    if (max3 % 10 > 0) max4 = ((max3 / 10) + 1) * 10;
                    else max4 = max3;
                } else if (max3 < 1000) {
                    if (max3 % 50 > 0) max4 = ((max3 / 50) + 1) * 50;
                    else max4 = max3;
                } else {
                    if (max3 % 500 > 0) max4 = ((max3 / 500) + 1) * 500;
                    else max4 = max3;
                }
            }
            cellValue = max4;
            max = cellValue * column;
        }
    }

    public double getMax() {
        return max;
    }

    public double getTotal() {
        // Sums the item totals on every call instead of caching; an empty list gives 0.
        double total = 0;
        for (VerHistogramItem item : items) {
            total = total + item.getTotal();
        }

        return total;
    }

    public int getColumn() {
        return column;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public List<VerHistogramItem> getItems() {
        // Returns the list given to the constructor, not a copy, so edits through it do not update
        // the computed axis.
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getCellValue() {
        return cellValue;
    }

    public int getChartWidth() {

        return chartWidth;
    }

    public double getAverage() {

        return average;
    }

    public boolean isPopUp() {
        return popUp;
    }

    public boolean isExistDetail() {
        return existDetail;
    }

    public void setExistDetail(boolean existDetail) {
        this.existDetail = existDetail;
    }


    public void setPopUp(boolean popUp) {
        this.popUp = popUp;
    }

    public boolean isRightValue() {
        return rightValue;
    }

    public void setRightValue(boolean rightValue) {
        this.rightValue = rightValue;
    }
}
