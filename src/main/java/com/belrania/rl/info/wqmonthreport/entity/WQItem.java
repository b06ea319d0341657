/*
 * Describes one station's water-quality record for a month, read by Gson with "havereport" mapped
 * to haveReport and every other key matched to its field name. Each record can hold a list of
 * DetailItem rows that Gson builds from the same JSON. Every member is a plain getter or setter,
 * and no method derives one field from another.
 */
package com.belrania.rl.info.wqmonthreport.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WQItem {

  /**
   * Integer fields stay null when their key is absent, whereas the two boolean flags default to
   * false, so the absence of a key reads differently across the two kinds of field.
   */
  private Integer cutflag;
  private String gpsid;
  private Integer lastmonthcutflag;
  private Integer lastmonthlevel;
  private Integer lastyearcutflag;
  private Integer lastyearlevel;
  private String monthtm;
  private String sshhid;
  private String sshhname;
  private Integer standardflag;
  private String stnm;
  private Integer szlevel;
  private Integer usedefaltstand;
  @SerializedName("havereport")
  private boolean haveReport;
  private boolean havedetail;
  /**
   * Gson creates each element as a DetailItem; the getter returns the stored list itself, so
   * changes made through it show up in this object.
   */
  private List<DetailItem> detaillist;
  /**
   * Unlike the other Integer fields, waterq and the detail fields sit before them in the getter
   * order but after them in declaration order, and none of them is printed by toString.
   */
  private Integer waterq;

  public boolean isHavedetail() {
    return havedetail;
  }

  public void setHavedetail(boolean havedetail) {
    this.havedetail = havedetail;
  }

  public List<DetailItem> getDetaillist() {
    return detaillist;
  }

  public void setDetaillist(List<DetailItem> detaillist) {
    this.detaillist = detaillist;
  }

  public Integer getWaterq() {
    return waterq;
  }

  public void setWaterq(Integer waterq) {
    this.waterq = waterq;
  }

  public Integer getCutflag() {
    return cutflag;
  }

  public void setCutflag(Integer cutflag) {
    this.cutflag = cutflag;
  }

  public String getGpsid() {
    return gpsid;
  }

  public void setGpsid(String gpsid) {
    this.gpsid = gpsid;
  }

  public Integer getLastmonthcutflag() {
    return lastmonthcutflag;
  }

  public void setLastmonthcutflag(Integer lastmonthcutflag) {
    this.lastmonthcutflag = lastmonthcutflag;
  }

  public Integer getLastmonthlevel() {
    return lastmonthlevel;
  }

  public void setLastmonthlevel(Integer lastmonthlevel) {
    this.lastmonthlevel = lastmonthlevel;
  }

  public Integer getLastyearcutflag() {
    return lastyearcutflag;
  }

  public void setLastyearcutflag(Integer lastyearcutflag) {
    this.lastyearcutflag = lastyearcutflag;
  }

  public Integer getLastyearlevel() {
    return lastyearlevel;
  }

  public void setLastyearlevel(Integer lastyearlevel) {
    this.lastyearlevel = lastyearlevel;
  }

  public String getMonthtm() {
    return monthtm;
  }

  public void setMonthtm(String monthtm) {
    this.monthtm = monthtm;
  }

  public String getSshhid() {
    return sshhid;
  }

  public void setSshhid(String sshhid) {
    this.sshhid = sshhid;
  }

  public String getSshhname() {
    return sshhname;
  }

  public void setSshhname(String sshhname) {
    this.sshhname = sshhname;
  }

  public Integer getStandardflag() {
    return standardflag;
  }

  public void setStandardflag(Integer standardflag) {
    this.standardflag = standardflag;
  }

  public String getStnm() {
    return stnm;
  }

  public void setStnm(String stnm) {
    this.stnm = stnm;
  }

  public Integer getSzlevel() {
    return szlevel;
  }

  public void setSzlevel(Integer szlevel) {
    this.szlevel = szlevel;
  }

  public Integer getUsedefaltstand() {
    return usedefaltstand;
  }

  public void setUsedefaltstand(Integer usedefaltstand) {
    this.usedefaltstand = usedefaltstand;
  }

  public boolean isHaveReport() {
    return haveReport;
  }

  public void setHaveReport(boolean haveReport) {
    this.haveReport = haveReport;
  }

  @Override
  public String toString() {
    // Lists the fields from cutflag through usedefaltstand; haveReport, havedetail, detaillist and
    // waterq are not part of the text it builds.
    return "WQItem{" +
        "cutflag=" + cutflag +
        ", gpsid='" + gpsid + '\'' +
        ", lastmonthcutflag=" + lastmonthcutflag +
        ", lastmonthlevel=" + lastmonthlevel +
        ", lastyearcutflag=" + lastyearcutflag +
        ", lastyearlevel=" + lastyearlevel +
        ", monthtm='" + monthtm + '\'' +
        ", sshhid='" + sshhid + '\'' +
        ", sshhname='" + sshhname + '\'' +
        ", standardflag=" + standardflag +
        ", stnm='" + stnm + '\'' +
        ", szlevel=" + szlevel +
        ", usedefaltstand=" + usedefaltstand +
        '}';
  }
}
