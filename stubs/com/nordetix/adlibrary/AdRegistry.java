/*
 * Stand-in for the maker's ad library (com.nordetix.adlibrary), which no registry serves. It
 * keeps which units and locations were registered; no ad network is reached.
 */
package com.nordetix.adlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdRegistry {
    private static AdRegistry instance = new AdRegistry();
    final Map<String, AdUnit> units = new HashMap<>();
    final Map<Integer, String[]> locations = new HashMap<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A fresh start: the app registers every unit and location again.
        units.clear();
        locations.clear();
    }

    public void addAdUnit(AdUnit unit) {
        units.put(unit.id, unit);
    }

    public void registerLocation(int location, String[] unitIds) {
        locations.put(location, unitIds);
    }

    public void registerLocation(int location, String[] unitIds, String[] backupIds, int[] priorities) {
        registerLocation(location, unitIds);
    }

    public void registerLocation(int location, String[] unitIds, String[] backupIds, int[] priorities,
                                 Map<Integer, Integer> layouts) {
        registerLocation(location, unitIds);
    }
}
