package com.nordetix.uylkg.utils;

import java.util.HashMap;

/**
 * State handed between screens: the item the next screen opens with, the screen that called it,
 * and whether the main screen has run.
 */
public class AppState {
    private static AppState instance = new AppState();
    private Object pendingItem;
    private String callerName = "";
    private boolean mainLaunched;
    private final HashMap<String, String> sharedData = new HashMap<>();

    public static AppState getInstance() {
        return instance;
    }

    public Object getPendingItem() {
        return pendingItem;
    }

    public void setPendingItem(Object pendingItem) {
        this.pendingItem = pendingItem;
    }

    public String getCallerName() {
        return callerName;
    }

    public boolean isMainLaunched() {
        return mainLaunched;
    }

    public void setMainLaunched(boolean mainLaunched) {
        this.mainLaunched = mainLaunched;
    }

    public HashMap<String, String> getSharedData() {
        return sharedData;
    }
}
