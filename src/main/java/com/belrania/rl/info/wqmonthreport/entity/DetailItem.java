/*
 * Holds one detail row as a plain mutable bean: each field is reached only through its own getter
 * and setter, and no method checks or converts values. No field carries a @SerializedName
 * annotation, so when Gson fills these objects through WQItem's detail list, each JSON key must
 * match its field name exactly.
 */
package com.belrania.rl.info.wqmonthreport.entity;

public class DetailItem {

  private String tname;
  private String tnameen;
  /**
   * Boxed types such as Double and Integer let a missing key stay null instead of becoming 0, so
   * callers reading tvalue, digits or the level and cut fields must handle null before unboxing.
   */
  private Double tvalue;
  private Integer digits;
  private String tunit;
  private String showmaxvalue;
  private Integer rsvrqlevel;
  private Integer rivercut;
  private Integer rsvrcut;
  private String riverremark;
  private String rsvrremark;

  public String getTname() {
    return tname;
  }

  public void setTname(String tname) {
    this.tname = tname;
  }

  public String getTnameen() {
    return tnameen;
  }

  public void setTnameen(String tnameen) {
    this.tnameen = tnameen;
  }

  public Double getTvalue() {
    return tvalue;
  }

  public void setTvalue(Double tvalue) {
    this.tvalue = tvalue;
  }

  public Integer getDigits() {
    return digits;
  }

  public void setDigits(Integer digits) {
    this.digits = digits;
  }

  public String getTunit() {
    return tunit;
  }

  public void setTunit(String tunit) {
    this.tunit = tunit;
  }

  public String getShowmaxvalue() {
    return showmaxvalue;
  }

  public void setShowmaxvalue(String showmaxvalue) {
    this.showmaxvalue = showmaxvalue;
  }

  public Integer getRsvrqlevel() {
    return rsvrqlevel;
  }

  public void setRsvrqlevel(Integer rsvrqlevel) {
    this.rsvrqlevel = rsvrqlevel;
  }

  public Integer getRivercut() {
    return rivercut;
  }

  public void setRivercut(Integer rivercut) {
    this.rivercut = rivercut;
  }

  public Integer getRsvrcut() {
    return rsvrcut;
  }

  public void setRsvrcut(Integer rsvrcut) {
    this.rsvrcut = rsvrcut;
  }

  public String getRiverremark() {
    return riverremark;
  }

  public void setRiverremark(String riverremark) {
    this.riverremark = riverremark;
  }

  public String getRsvrremark() {
    return rsvrremark;
  }

  public void setRsvrremark(String rsvrremark) {
    this.rsvrremark = rsvrremark;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, with string fields wrapped in single quotes and
    // null values shown as the text null.
    return "DetailItem{" +
        "tname='" + tname + '\'' +
        ", tnameen='" + tnameen + '\'' +
        ", tvalue=" + tvalue +
        ", digits=" + digits +
        ", tunit='" + tunit + '\'' +
        ", showmaxvalue='" + showmaxvalue + '\'' +
        ", rsvrqlevel=" + rsvrqlevel +
        ", rivercut=" + rivercut +
        ", rsvrcut=" + rsvrcut +
        ", riverremark='" + riverremark + '\'' +
        ", rsvrremark='" + rsvrremark + '\'' +
        '}';
  }
}
