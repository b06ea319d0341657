/*
 * Declares an empty public class with no fields or methods.
 */
package com.belrania.lanch.rl.guard;

public class DataBindingInfo {
}
