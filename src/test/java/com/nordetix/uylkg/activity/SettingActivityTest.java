/*
 * Checks the settings screen: its four switches keep their state across a reopen, each row starts
 * the expected screen or intent action, a folder chosen in the picker becomes the save path while
 * cancelling leaves it, and tapping a guide page opens the main screen. Results from the picker
 * are delivered to settings by hand with receiveResult, using the request intent captured from
 * settings.
 */
package com.nordetix.uylkg.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.FilterStorePage.FilterStoreActivity;
import com.nordetix.uylkg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Each switch is flipped once and must read flipped after reopening, whatever its default.
     */
    private static final int[] SWITCHES = {R.id.camera_sound, R.id.auto_save, R.id.show_on_lock_screen, R.id.mirror};

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are compared by class name and implicit ones by action, so one list can
        // hold both.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void switchesSurviveAReopenAndRowsOpenTheirScreens() {
        SettingActivity settings = openSettings();
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch toggle = (Switch) settings.findViewById(SWITCHES[i]);
            before[i] = toggle.isChecked();
            toggle.performClick();
        }
        // A second instance has to read the stored values, so this shows the flips were persisted
        // and not only held by the first screen.
        SettingActivity reopened = openSettings();
        for (int i = 0; i < SWITCHES.length; i++)
            assertEquals(!before[i], ((Switch) reopened.findViewById(SWITCHES[i])).isChecked());
        assertEquals("Version 1.0", ((TextView) reopened.findViewById(R.id.version_text)).getText().toString());

        // rows and opened are parallel: the i-th row must start the i-th entry, so share_app gives
        // a chooser, rate_5_star a view intent and rate a sendto intent.
        int[] rows = {R.id.terms_of_service, R.id.add_watermark, R.id.guide, R.id.filters, R.id.setting_save_path,
                R.id.share_app, R.id.rate_5_star, R.id.rate};
        String[] opened = {BrowserActivity.class.getName(), WatermarkActivity.class.getName(),
                GuideActivity.class.getName(), FilterStoreActivity.class.getName(),
                PathSelectActivity.class.getName(), Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_SENDTO};
        for (int i = 0; i < rows.length; i++) {
            reopened.findViewById(rows[i]).performClick();
            assertEquals(opened[i], nextStarted(reopened));
        }
        // About opens a dialog instead of starting anything.
        reopened.findViewById(R.id.about).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChosenFolderBecomesTheSavePathAndCancelKeepsIt() {
        SettingActivity settings = openSettings();
        String oldPath = ApplicationPreference.getSavePath();
        // Creating Album under the current save path gives the picker exactly one folder to
        // choose.
        File album = new File(oldPath, "Album");
        album.mkdirs();
        settings.findViewById(R.id.setting_save_path).performClick();
        // The save-path row starts the picker for a result; this request is what settings later
        // receives back.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;

        PathSelectActivity picker = Robolectric.buildActivity(PathSelectActivity.class, request).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.path_list);
        // Entry 0 goes up a level; entry 1 is the only folder inside.
        shadowOf(folders).performItemClick(1);
        picker.findViewById(R.id.path_choose).performClick();
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The picker's result is handed over by hand, after which the album path is both stored
        // and shown.
        shadowOf(settings).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals(album.getPath(), ApplicationPreference.getSavePath());
        assertEquals(album.getPath(), ((TextView) settings.findViewById(R.id.save_path)).getText().toString());

        PathSelectActivity cancelled = Robolectric.buildActivity(PathSelectActivity.class, request).setup().get();
        cancelled.onBackPressed();
        // Back yields RESULT_CANCELED with no data, and the save path stays the album.
        shadowOf(settings).receiveResult(request, shadowOf(cancelled).getResultCode(), null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertEquals(album.getPath(), ApplicationPreference.getSavePath());
    }

    @Test
    public void aTapOnAGuidePageOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Two guide pages; findViewById on the pager returns the first page_image among its
        // laid-out children.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(pager.findViewById(R.id.page_image));
        pager.findViewById(R.id.page_image).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
    }
}
