/*
 * Sets up the shared AdRegistry once at app start: it hands the registry the context, registers
 * every ad unit by its id string, binds numbered ad locations to lists of those ids, and finally
 * marks itself initialized. The ids passed to registerLocation must match strings passed to
 * addAdUnit earlier in the same method, so renaming a unit means changing both places. Callers use
 * isInitialized to check that the whole sequence finished before they ask for ads.
 */
package com.nordetix.adpopup;

import android.content.Context;

import com.nordetix.adlibrary.AdRegistry;
import com.nordetix.adlibrary.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class AdConfigurator {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance, so every caller shares the same initialized flag.
     */
    private static AdConfigurator instance = new AdConfigurator();
    /**
     * Stays false until init reaches its last line; if any registry call throws, it stays false.
     */
    private boolean initialized;

    private AdConfigurator() {
    }

    public static AdConfigurator getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        AdRegistry adRegistry = AdRegistry.getInstance();
        adRegistry.init(context);
        // Register the single ad units
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_1", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_2", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_3", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_4", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_5", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_6", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_7", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_8", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_9", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_10", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_11", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_12", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_13", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_14", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_15", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_16", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_17", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_18", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_19", 0, 1,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_20", 0, 1,
                0, 1));
        // Units 21 to 23 differ from the ones above only in the third constructor argument, 0
        // instead of 1, and locations 8 and 7 below both use them.
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_21", 0, 0,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_22", 0, 0,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_ADMOB_AD_UNIT_ID_23", 0, 0,
                0, 1));
        // The placement ids all share one set of arguments, with a second argument of 1 where the
        // ad unit ids above use 0.
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_1", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_2", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_3", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_4", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_5", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_6", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_7", 1, 2, 2130968710,
                0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_FB_PLACEMENT_ID_8", 1, 2, 2130968710,
                0, 1));

        // Assign the registered units to the ad locations
        Map<Integer, Integer> master = new HashMap<>();
        // The extra map passed with location 1 holds a single entry keyed by 1; location 5 gets
        // its own map of the same shape.
        master.put(1, 2130968701);
        // Each location gets an ordered array of unit ids, null as the third argument, and an int
        // array one shorter than the id list: four ids go with 1 to 3, five ids with 1 to 4, and
        // three ids with 1 and 2.
        adRegistry.registerLocation(1, new String[]{"YOUR_FB_PLACEMENT_ID_5", "YOUR_FB_PLACEMENT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_10",
                "YOUR_ADMOB_AD_UNIT_ID_11"}, null, new int[]{1, 2, 3}, master);

        Map<Integer, Integer> download = new HashMap<>();
        download.put(1, 2130968761);
        adRegistry.registerLocation(5, new String[]{"YOUR_FB_PLACEMENT_ID_8", "YOUR_FB_PLACEMENT_ID_4", "YOUR_ADMOB_AD_UNIT_ID_18",
                "YOUR_ADMOB_AD_UNIT_ID_19", "YOUR_ADMOB_AD_UNIT_ID_20"}, null
                , new int[]{1, 2, 3, 4}, download);
        adRegistry.registerLocation(3, new String[]{"YOUR_FB_PLACEMENT_ID_7", "YOUR_FB_PLACEMENT_ID_3", "YOUR_ADMOB_AD_UNIT_ID_12",
                "YOUR_ADMOB_AD_UNIT_ID_13", "YOUR_ADMOB_AD_UNIT_ID_14"}, null,
                new int[]{1, 2, 3, 4});
        adRegistry.registerLocation(4, new String[]{"YOUR_FB_PLACEMENT_ID_6", "YOUR_FB_PLACEMENT_ID_2", "YOUR_ADMOB_AD_UNIT_ID_15",
                "YOUR_ADMOB_AD_UNIT_ID_16", "YOUR_ADMOB_AD_UNIT_ID_17"}, null,
                new int[]{1, 2, 3, 4});

        adRegistry.registerLocation(9, new String[]{"YOUR_ADMOB_AD_UNIT_ID_3", "YOUR_ADMOB_AD_UNIT_ID_1",
                "YOUR_ADMOB_AD_UNIT_ID_4"}, null, new int[]{1, 2});
        // Locations 8 and 7 use the shorter overload that takes only the id list, and both name
        // the same three units.
        adRegistry.registerLocation(8, new String[]{"YOUR_ADMOB_AD_UNIT_ID_21", "YOUR_ADMOB_AD_UNIT_ID_22",
                "YOUR_ADMOB_AD_UNIT_ID_23"});
        adRegistry.registerLocation(7, new String[]{"YOUR_ADMOB_AD_UNIT_ID_21", "YOUR_ADMOB_AD_UNIT_ID_22",
                "YOUR_ADMOB_AD_UNIT_ID_23"});

        // Set only after all units and locations are registered, so a true isInitialized means the
        // full table is in place.
        initialized = true;
    }
}
