// Stand-in for the AMap search SDK (not served): the error its constructors and calls may throw.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
