/*
 * Declares a single no-argument callback for reacting to account updates.
 */
package com.belrania.lanch.rl.guard.module.main;

public interface IAccountUpdate {

  public void accountUpdateChanged();
}
