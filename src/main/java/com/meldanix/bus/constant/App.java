/*
 * Holds two app-wide constants: a phone number string and an integer flag.
 */
package com.meldanix.bus.constant;

public class App {
    public static final String phoneNumber = "13800000000";
    public static final int hasCustom = 1;
}
