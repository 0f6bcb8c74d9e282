package com.nordetix.uylkg.utils;

import android.view.OrientationEventListener;

import com.nordetix.uylkg.SelfieApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the device orientation, rounded to 0/90/180/270, while at least one listener is
 * registered, and tells the listeners when the rounded value changes. Use from the main thread.
 */
public class OrientationManager {
    private static final List<OrientationListener> listeners = new ArrayList<OrientationListener>();
    private static OrientationEventListener eventListener;
    private static int orientation;

    public static void addListener(OrientationListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            getEventListener().enable();
        }
    }

    public static void removeListener(OrientationListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            getEventListener().disable();
        }
    }

    public static int getOrientation() {
        return orientation;
    }

    private static OrientationEventListener getEventListener() {
        if (eventListener == null) {
            eventListener = new OrientationEventListener(SelfieApplication.getInstance()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int rounded = ((degrees + 45) / 90 * 90) % 360;
                    if (rounded != orientation) {
                        orientation = rounded;
                        // A copy, because a listener may remove itself while being told.
                        for (OrientationListener l : new ArrayList<OrientationListener>(listeners)) {
                            l.onOrientationChanged(rounded);
                        }
                    }
                }
            };
        }
        return eventListener;
    }
}
