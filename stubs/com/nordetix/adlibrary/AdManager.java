/*
 * Stand-in for the maker's ad library (com.nordetix.adlibrary). Loading always fills a registered
 * location at once, and showing puts one plain view saying "Ad" into the container.
 */
package com.nordetix.adlibrary;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdManager {
    private static AdManager instance = new AdManager();
    private final Set<Integer> loaded = new HashSet<>();
    private final Map<Integer, TextView> shown = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    private void checkRegistered(int location) throws NotRegistedException {
        if (!AdRegistry.getInstance().locations.containsKey(location))
            throw new NotRegistedException(location);
    }

    public boolean isAdLoaded(int location) throws NotRegistedException {
        checkRegistered(location);
        return loaded.contains(location);
    }

    public boolean isAdReady(int location) throws NotRegistedException {
        return isAdLoaded(location);
    }

    public void loadAds(int[] locations) {
        for (int location : locations) {
            if (AdRegistry.getInstance().locations.containsKey(location))
                loaded.add(location);
        }
    }

    public void preloadAds(int[] locations) {
        loadAds(locations);
    }

    public void showAd(int location, ViewGroup container) throws NotRegistedException {
        checkRegistered(location);
        removeView(location);
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        shown.put(location, ad);
    }

    public void attachAd(int location, ViewGroup container) throws NotRegistedException {
        showAd(location, container);
    }

    private void removeView(int location) {
        TextView ad = shown.remove(location);
        if (ad != null && ad.getParent() != null)
            ((ViewGroup) ad.getParent()).removeView(ad);
    }

    public void releaseAd(int location) {
        removeView(location);
        loaded.remove(location);
    }

    public void detachAd(int location) {
        releaseAd(location);
    }
}
