/*
 * Stand-in for Glide's Priority: requests of higher priority run first.
 */
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
