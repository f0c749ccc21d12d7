package com.androidnetworking.error;

/** Stand-in for Fast Android Networking's error: what made a request fail. */
public class ANError extends Exception {

    /**
     * Keeps only a cause, without the library's error code, body and detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
