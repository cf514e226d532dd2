/*
 * Holds one package-private instance field, RESULT_OK, set to zero; it is not static.
 */
package com.meldanix.bus.utils;

public class ResponseCode {
    int RESULT_OK = 0;
}
