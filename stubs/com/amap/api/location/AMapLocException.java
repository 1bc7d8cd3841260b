// Stand-in for AMap location (com.amap.api.location, not served by any registry): the status of a
// location result, read through getErrorCode() (0 = a fix).
package com.amap.api.location;

public class AMapLocException extends Exception {

    private final int errorCode;

    AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
