/*
 * Carries one month's summary for a set of stations, filled by Gson from JSON keys mapped through
 * @SerializedName or matched by field name. It also supplies a static lookup from a small index to
 * a display color. The lists are stored and returned by reference, and the count and rate fields
 * are plain setters with no cross-checks between them.
 */
package com.belrania.rl.info.wqmonthreport.entity;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthDataItem {
  /**
   * The annotations map short lowercase JSON keys onto camelCase fields; month and year have none,
   * so they bind to the keys "month" and "year".
   */
  @SerializedName("levelnum")
  private List<Integer> levels;
  @SerializedName("levelrate")
  private List<Double> levelRates;
  private int month;
  private int year;
  @SerializedName("stationnum")
  private int stationNum;
  @SerializedName("standardnum")
  private int standardNum;
  @SerializedName("notstandardnum")
  private int notStandardNum;
  @SerializedName("standardrate")
  private float standardRate;
  @SerializedName("havereport")
  private boolean haveReport;

  /**
   * Gson can build the object through this no-argument constructor, so any key absent from the
   * JSON leaves its field at the Java default: 0 for the ints and the float, false for haveReport
   * and null for both lists.
   */
  public MonthDataItem() {
  }

  /**
   * The parameters come in year-then-month order, the reverse of the field order, so swapping
   * arguments silently stores a wrong date; all other fields keep their defaults.
   */
  public MonthDataItem(int year, int month) {
    this.month = month;
    this.year = year;
  }

  public List<Integer> getLevels() {
    return levels;
  }

  public void setLevels(List<Integer> levels) {
    this.levels = levels;
  }

  public List<Double> getLevelRates() {
    return levelRates;
  }

  /**
   * Maps index 0 to 6 to a fixed hex color through Color.parseColor, and any other value,
   * including negatives and 7 or more, falls to pure red. A six-digit hex string is parsed as
   * fully opaque, so index 2 returns 0xFF32C5FF.
   */
  public static int getLevelRateColor(int index) {
    int color;
    switch (index) {
      case 0:
        color = Color.parseColor("#AFB6CA");
        break;
      case 1:
        color = Color.parseColor("#4988FD");
        break;
      case 2:
        color = Color.parseColor("#32C5FF");
        break;
      case 3:
        color = Color.parseColor("#44D7B6");
        break;
      case 4:
        color = Color.parseColor("#6DD400");
        break;
      case 5:
        color = Color.parseColor("#F7B500");
        break;
      case 6:
        color = Color.parseColor("#FF6563");
        break;
      default:
        color = Color.parseColor("#FF0000");
    }
    return color;
  }

  public void setLevelRates(List<Double> levelRates) {
    this.levelRates = levelRates;
  }

  public int getMonth() {
    return month;
  }

  public void setMonth(int month) {
    this.month = month;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public int getStationNum() {
    return stationNum;
  }

  public void setStationNum(int stationNum) {
    this.stationNum = stationNum;
  }

  public int getStandardNum() {
    return standardNum;
  }

  public void setStandardNum(int standardNum) {
    this.standardNum = standardNum;
  }

  public int getNotStandardNum() {
    return notStandardNum;
  }

  public void setNotStandardNum(int notStandardNum) {
    this.notStandardNum = notStandardNum;
  }

  public float getStandardRate() {
    return standardRate;
  }

  public void setStandardRate(float standardRate) {
    this.standardRate = standardRate;
  }

  public boolean isHaveReport() {
    return haveReport;
  }

  public void setHaveReport(boolean haveReport) {
    this.haveReport = haveReport;
  }

  @Override
  public String toString() {
    // Includes all nine fields, and the two lists print through their own toString, or as null
    // when unset.
    return "MonthDataItem{" +
        "levels=" + levels +
        ", levelRates=" + levelRates +
        ", month=" + month +
        ", year=" + year +
        ", stationNum=" + stationNum +
        ", standardNum=" + standardNum +
        ", notStandardNum=" + notStandardNum +
        ", standardRate=" + standardRate +
        ", haveReport=" + haveReport +
        '}';
  }
}
