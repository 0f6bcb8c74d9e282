/*
 * Stand-in for the maker's ad library (com.nordetix.adlibrary): thrown for a location that was
 * never registered.
 */
package com.nordetix.adlibrary;

public class NotRegistedException extends Exception {
    public NotRegistedException(int location) {
        super("location " + location + " is not registered");
    }
}
