/*
 * Decides whether to ask the user for a rating, using counters kept across launches. onAppStart
 * loads the saved PopupControlStruct from PreferenceStore, or starts a fresh one, then bumps the
 * launch and version counters. shouldShowPopup applies the rule chosen by popupTime, and save
 * writes the struct back and drops it from memory.
 */
package com.nordetix.uylkg.controller;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nordetix.uylkg.PreferenceStore;
import com.nordetix.uylkg.utils.ShareUtils;

import java.io.Serializable;

public class RatingUsController {
    private static RatingUsController instance = new RatingUsController();

    public void onAppStart(Context context) {
        String jsonString = PreferenceStore.getRatingUsData();
        if (jsonString == null) {
            controlStruct = new PopupControlStruct();
        } else {
            controlStruct = (PopupControlStruct) ShareUtils.deserialize(jsonString);
            if (controlStruct == null) {
                controlStruct = new PopupControlStruct();
            }
        }

        controlStruct.appStartTime++;

        PackageInfo info = ShareUtils.getPackageInfo(context);
        // A stored versionCode of 0 means nothing was saved yet, so the first launch never counts
        // as an update; once set, isNewViersion is not cleared here.
        if (controlStruct.versionCode != 0 && controlStruct.versionCode != info.versionCode) {
            controlStruct.isNewViersion = true;
        }
        controlStruct.versionCode = info.versionCode;
        if (controlStruct.isNewViersion) {
            // Example: saved version 10 and installed version 11 set the flag and make this
            // counter 1; the next launch makes it 2.
            controlStruct.newVersionAppStartTime++;
        }
    }

    public void save() {
        if (controlStruct != null) {
            PreferenceStore.setRatingUsData(ShareUtils.serialize(controlStruct));
            // After save, controlStruct stays null until the next onAppStart, so shouldShowPopup
            // returns false in between.
            controlStruct = null;
        }
    }

    public PopupControlStruct controlStruct;

    public boolean shouldShowPopup() {
        if (controlStruct == null || controlStruct.isRated) {
            return false;
        }

        // popupTime 0 uses the download rule, 1 the seventh launch and 2 the second launch after
        // an update; any other value never shows the popup.
        if (controlStruct.popupTime == 0) {
            return checkDownloadPopup();
        } else if (controlStruct.popupTime == 1) {
            return checkAppStartPopup();
        } else if (controlStruct.popupTime == 2) {
            return checkNewVersionPopup();
        }


        return false;
    }


    public PopupControlStruct getControlStruct() {
        // The fresh struct is not stored, so changes made to it are lost.
        if (controlStruct == null)
            return new PopupControlStruct();
        return controlStruct;
    }

    private boolean checkDownloadPopup() {
        // For example, 5 download-filter counts with 3 launches passes, while 4 counts with 10
        // launches does not.
        return controlStruct.downloadFilterTime >= 5 && controlStruct.appStartTime >= 3;
    }

    private boolean checkAppStartPopup() {
        // This is an equality test, so only the seventh launch matches and no later one does.
        return controlStruct.appStartTime == 7;
    }

    private boolean checkNewVersionPopup() {
        return controlStruct.newVersionAppStartTime == 2;
    }


    public static RatingUsController getInstance() {
        return instance;
    }

    private RatingUsController() {

    }

    public static class PopupControlStruct implements Serializable {

        private static final long serialVersionUID = 1L;

        public int popupTime;
        public int versionCode;
        public boolean isRated;
        public boolean isNewViersion;
        public int downloadFilterTime;
        public int appStartTime;
        public int newVersionAppStartTime;


    }

}
