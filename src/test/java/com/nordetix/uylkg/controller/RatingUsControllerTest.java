/*
 * Exercises the rating prompt with Robolectric, from the counters that decide whether it shows to
 * what each answer starts and stores. The flow tests write counters through PreferenceStore and
 * launch MainActivity, which shows a RatingDialog. The top star leads to a RateUsDialog and the
 * store page, and the app then stays marked rated on the next launch. A lower rating leads to a
 * ChoiceDialog that either only closes or starts a feedback intent. Other tests set the singleton
 * controller's counters directly to check shouldShowPopup, and check how onAppStart handles
 * unreadable data and a version change.
 */
package com.nordetix.uylkg.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.nordetix.uylkg.PreferenceStore;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.activity.MainActivity;
import com.nordetix.uylkg.controller.RatingUsController.PopupControlStruct;
import com.nordetix.uylkg.dialog.ChoiceDialog;
import com.nordetix.uylkg.dialog.RateUsDialog;
import com.nordetix.uylkg.dialog.RatingDialog;
import com.nordetix.uylkg.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingUsControllerTest {
    /**
     * getInstance hands every test the same controller, so whatever counters it holds carry over
     * from one test to the next.
     */
    private final RatingUsController controller = RatingUsController.getInstance();

    @Before
    public void resetCounters() {
        // Dropping the cached struct keeps one test's counters out of the next. The flow tests
        // rely on the controller taking its counters from PreferenceStore again.
        controller.controlStruct = null;
    }

    /**
     * Writes the counters where the controller reads them on launch. Only the download and start
     * counts are set; every other field keeps what the PopupControlStruct constructor gives.
     */
    private void storeCounters(int downloads, int starts) {
        PopupControlStruct counters = new PopupControlStruct();
        counters.downloadFilterTime = downloads;
        counters.appStartTime = starts;
        PreferenceStore.setRatingUsData(ShareUtils.serialize(counters));
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theTopRatingMarksTheAppRatedAndOpensItsStorePage() {
        // Five downloads and two stored starts. Counting the launch made by setup as one more
        // start gives 5 and 3, the pair that eachRuleShowsThePromptOnlyWhenItsCountersMatch shows
        // to be enough when popupTime is 0.
        storeCounters(5, 2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());

        // Clicking the fifth star image opens the RateUsDialog straight away.
        rating.findViewById(R.id.rating_image5).performClick();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs instanceof RateUsDialog && rateUs.isShowing());
        // The RatingDialog is still open until the main looper is run on by 100 ms, so it is
        // closed after a delay rather than on the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(rating.isShowing());

        rateUs.findViewById(R.id.rate_us_rate).performClick();
        // The store link is built from the app's own package id.
        assertEquals("market://details?id=com.nordetix.uylkg", nextStarted().getDataString());
        // isRated is read from PreferenceStore only after the activity is destroyed, so the check
        // covers what has been written back by that point.
        main.destroy();
        assertTrue(((PopupControlStruct) ShareUtils.deserialize(PreferenceStore.getRatingUsData())).isRated);

        // Clearing the record of the latest dialog makes the null below mean that the second
        // launch showed no prompt at all, rather than an old dialog still being found.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLowerRatingAsksForFeedbackWhichCancelOnlyCloses() {
        storeCounters(5, 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(3);
        // Setting three stars on the bar swaps the RatingDialog for a ChoiceDialog at once, with
        // no looper idling, unlike the top rating.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof ChoiceDialog);
        assertFalse(rating.isShowing());

        // Cancel only closes the dialog. A null next activity proves that no intent was started.
        choice.findViewById(R.id.choice_dialog_cancel).performClick();
        assertFalse(choice.isShowing());
        assertNull(nextStarted());

        // The hidden RatingDialog still takes clicks. Picking the second star shows that star as
        // selected and the third as not, and opens a fresh ChoiceDialog.
        rating.findViewById(R.id.rating_image2).performClick();
        assertEquals(R.mipmap.icon_select_yes, star(rating, R.id.rating_image2));
        assertEquals(R.mipmap.icon_select_no, star(rating, R.id.rating_image3));
        Dialog choice2 = ShadowDialog.getLatestDialog();
        // Confirm starts a SENDTO intent carrying FLAG_ACTIVITY_NEW_TASK, then closes the dialog.
        choice2.findViewById(R.id.choice_dialog_confirm).performClick();
        Intent feedback = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue((feedback.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(choice2.isShowing());
    }

    /**
     * Robolectric records the resource each drawable was made from. This lets a star's shown state
     * be compared with the selected and unselected mipmap ids.
     */
    private static int star(Dialog rating, int id) {
        return shadowOf(((ImageView) rating.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRatingDialogBuiltWithAThemeLeadsOnToo() {
        // A plain Activity runs none of MainActivity's prompt logic. This shows that a
        // RatingDialog made with the theme constructor still opens a RateUsDialog from the top
        // star.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingDialog rating = new RatingDialog(activity, R.style.no_title_dialog_theme);
        rating.show();
        rating.findViewById(R.id.rating_image5).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
    }

    /**
     * Puts the four counters straight into the controller, without going through PreferenceStore,
     * and asks only shouldShowPopup.
     */
    private boolean showsWith(int popupTime, int downloads, int starts, int newVersionStarts) {
        PopupControlStruct counters = new PopupControlStruct();
        counters.popupTime = popupTime;
        counters.downloadFilterTime = downloads;
        counters.appStartTime = starts;
        counters.newVersionAppStartTime = newVersionStarts;
        controller.controlStruct = counters;
        return controller.shouldShowPopup();
    }

    @Test
    public void eachRuleShowsThePromptOnlyWhenItsCountersMatch() {
        // With popupTime 0, the prompt needs 5 downloads and 3 starts, and 4 downloads or 2 starts
        // fail. With 1, 7 starts show it and 8 do not. With 2, 9 starts show it along with 2
        // new-version starts, but not with 3. With 3, the counts 5, 7, 2 do not show it.
        assertTrue(showsWith(0, 5, 3, 0));
        assertFalse(showsWith(0, 4, 3, 0));
        assertFalse(showsWith(0, 5, 2, 0));
        assertTrue(showsWith(1, 0, 7, 0));
        assertFalse(showsWith(1, 0, 8, 0));
        assertTrue(showsWith(2, 0, 9, 2));
        assertFalse(showsWith(2, 0, 9, 3));
        assertFalse(showsWith(3, 5, 7, 2));
        // The struct left over from the last case is reused, with isRated set and popupTime reset
        // to 0.
        controller.controlStruct.isRated = true;
        controller.controlStruct.popupTime = 0;
        assertFalse(controller.shouldShowPopup());
        // Saving writes the struct back, and the answer must stay false afterwards.
        controller.save();
        assertFalse(controller.shouldShowPopup());
    }

    @Test
    public void unreadableCountersStartAfreshAndAnUpdateIsCounted() {
        // Text that does not deserialize into counters. onAppStart then starts from a fresh
        // struct, counting this start as 1, with no new version flagged.
        PreferenceStore.setRatingUsData("not serialized counters");
        controller.onAppStart(RuntimeEnvironment.getApplication());
        assertEquals(1, controller.getControlStruct().appStartTime);
        assertFalse(controller.getControlStruct().isNewViersion);

        // The stored version code is taken to differ from the running app's, so the next
        // onAppStart flags a new version and counts it as the first start of that version.
        controller.getControlStruct().versionCode = 99;
        controller.save();
        controller.onAppStart(RuntimeEnvironment.getApplication());
        assertTrue(controller.getControlStruct().isNewViersion);
        assertEquals(1, controller.getControlStruct().newVersionAppStartTime);
    }
}
