/*
 * Stand-in for the maker's ad library (com.nordetix.adlibrary): one ad unit by its id. The other
 * values only matter to a real ad network and are not kept.
 */
package com.nordetix.adlibrary;

public class AdUnit {
    final String id;

    public AdUnit(String id, int network, int type, int refresh, int count) {
        this.id = id;
    }

    public AdUnit(String id, int network, int type, int layoutId, int refresh, int count) {
        this.id = id;
    }
}
