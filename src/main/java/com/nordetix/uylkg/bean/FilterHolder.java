/*
 * One shared holder of the current filter folder name. The field is volatile, so a value set on
 * one thread is seen by the others.
 */
package com.nordetix.uylkg.bean;

/**
 * The filter folder the camera uses now.
 */
public class FilterHolder {
    private static FilterHolder instance = new FilterHolder();
    /**
     * Null until it is first set.
     */
    private volatile String currentFilter;

    public static FilterHolder getInstance() {
        return instance;
    }

    public String getCurrentFilter() {
        return currentFilter;
    }

    public void setCurrentFilter(String currentFilter) {
        this.currentFilter = currentFilter;
    }
}
