/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.belrania.rl.guard.qujing;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
