package com.nordetix.uylkg;

import com.nordetix.uylkg.utils.ShareUtils;

import java.util.HashMap;

/**
 * The price index given to each filter by name, kept so a filter keeps its price.
 */
public class PriceCache {
    private static final String PRICE_MAP = "price_map";
    private static HashMap<String, Integer> priceMap;

    @SuppressWarnings("unchecked")
    public static HashMap<String, Integer> getPriceMap() {
        if (priceMap == null) {
            priceMap = (HashMap<String, Integer>) ShareUtils.deserialize(
                    PreferenceStore.get().getString(PRICE_MAP, ""));
            if (priceMap == null)
                priceMap = new HashMap<>();
        }
        return priceMap;
    }

    public static void save() {
        PreferenceStore.get().edit().putString(PRICE_MAP, ShareUtils.serialize(getPriceMap())).apply();
    }
}
