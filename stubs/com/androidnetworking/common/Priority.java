package com.androidnetworking.common;

/** Stand-in for Fast Android Networking's request priority; the stand-in sends every request alike. */
public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
