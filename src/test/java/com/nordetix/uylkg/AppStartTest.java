/*
 * Robolectric check that starting the app sets up its services and that the main screen's three
 * buttons start the right screens. It reads application-wide state first, then builds
 * MainActivity, clicks each button and reads the started intents in click order.
 */
package com.nordetix.uylkg;

import android.content.Intent;

import com.nordetix.adpopup.AdConfigurator;
import com.nordetix.uylkg.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.uylkg.activity.MainActivity;
import com.nordetix.uylkg.activity.SettingActivity;
import com.nordetix.uylkg.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndTheLauncherOpensItsScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SelfieApplication);
        // The ad setup, screen size and filter folder are expected ready as soon as the
        // application object exists.
        assertTrue(AdConfigurator.getInstance().isInitialized());
        assertTrue(DisplayInfo.screenWidth > 0);
        assertTrue(new java.io.File(AppPaths.FILTER_DIR).isDirectory());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity sets the AppState flag.
        assertTrue(AppState.getInstance().isMainLaunched());
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.main_collage).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // click's intent.
        Intent collage = shadow.getNextStartedActivity();
        assertEquals(NewCollagePhotoSelectActivity.class.getName(), collage.getComponent().getClassName());
        // With a default of true this passes only when the extra is present and false.
        assertFalse(collage.getBooleanExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, true));
        main.findViewById(R.id.main_gallery).performClick();
        // Default false: the gallery button must set the extra to true.
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, false));
        main.findViewById(R.id.main_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
