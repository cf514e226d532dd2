/*
 * Two distinct request codes, so a result handler can tell start from end.
 */
package com.meldanix.bus.constant;

public class RequestCode {
    public static final int CODE_START=0;
    public static final int CODE_END=1;

}
