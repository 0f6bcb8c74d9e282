/*
 * Drives the filter download screens end to end against the loopback store: choosing a store
 * entry, downloading and unpacking the zip, applying it, and then the failure, destroy, version
 * gate, payment and deletion paths. Each test starts a fresh store server in @Before and stops it
 * in @After, so the fixed port is free for the next test. Screens are opened with a push_data JSON
 * built by push, and unpacked folders are located by hashing the zip URL with ShareUtils.hashName.
 */
package com.nordetix.uylkg.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetix.uylkg.AppPaths;
import com.nordetix.uylkg.FilterStorePage.FilterStoreActivity;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.TestSupport;
import com.nordetix.uylkg.bean.FilterHolder;
import com.nordetix.uylkg.dialog.AdDownloadDialog;
import com.nordetix.uylkg.utils.ShareUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterDownloadActivityTest {
    /**
     * The zip the store serves; its hash names the folder a download unpacks into.
     */
    private static final String WARM_ZIP = "http://127.0.0.1:8000/warm.zip";
    /**
     * Both download screens are put through the same failure and update checks.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(FilterDownloadActivity.class, FilterDownloadActivity_bak.class);
    private HttpServer server;

    @Before
    public void serveStore() throws Exception {
        server = TestSupport.serveStore();
    }

    @After
    public void stopStore() {
        server.stop(0);
    }

    /**
     * Builds push_data as raw JSON; a null version drops the version key entirely, which one test
     * uses to reach the no-version path, while "1.0" inserts "version":"1.0", before the id.
     */
    private static Intent push(String zipUrl, String version) {
        return new Intent().putExtra("push_data", "{\"zipUrl\":\"" + zipUrl + "\",\"preUrl\":\"\",\"downloadImage\":\"\","
                + (version == null ? "" : "\"version\":\"" + version + "\",") + "\"id\":1,\"hot\":0,\"name\":\"Warm\",\"platform\":1}");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFilterFromTheStoreIsDownloadedUnpackedAndApplied() throws Exception {
        FilterStoreActivity store = Robolectric.buildActivity(FilterStoreActivity.class).setup().get();
        ListView list = (ListView) store.findViewById(R.id.filter_store_list);
        // The store list fills asynchronously; waiting for its two entries makes sure position 0
        // exists before the click.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(FilterDownloadActivity.class.getName(), open.getComponent().getClassName());

        // Building from the captured intent hands the download screen the same extras the store
        // put in it.
        FilterDownloadActivity download = Robolectric.buildActivity(FilterDownloadActivity.class, open).setup().get();
        assertEquals("Warm", download.getSupportActionBar().getTitle());
        download.findViewById(R.id.download_btn).performClick();
        // The ad dialog shown on the download click is kept so its text can be checked after the
        // download ends.
        AdDownloadDialog adDialog = (AdDownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isShowing());
        // The screen finishes itself once the download is done, so finishing is the signal that
        // the unpacked files can be checked.
        TestSupport.idleUntil(download::isFinishing);

        File folder = new File(AppPaths.FILTER_DIR, ShareUtils.hashName(WARM_ZIP));
        assertTrue(new File(folder, "filter.png").isFile());
        // The applied filter is recorded as the unpacked folder's path, not as the zip URL.
        assertEquals(folder.getPath(), FilterHolder.getInstance().getCurrentFilter());
        assertEquals("Complete", text(adDialog.getWindow().getDecorView().findViewById(R.id.download_text)));
        assertEquals(MainActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());

        // Opening the same URL again once the folder exists labels the button Apply rather than
        // Download.
        FilterDownloadActivity reopened = Robolectric.buildActivity(FilterDownloadActivity.class, push(WARM_ZIP, "1.0")).setup().get();
        assertEquals("Apply", text(reopened, R.id.download_btn));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theOlderScreenDownloadsFromAPush() throws Exception {
        FilterDownloadActivity_bak download = Robolectric.buildActivity(FilterDownloadActivity_bak.class,
                push(WARM_ZIP, "1.0")).setup().get();
        download.findViewById(R.id.download_btn).performClick();
        // Unlike the newer screen, this one stays open after downloading; its button turns into
        // Apply and stays clickable, and a second click opens the main screen and finishes.
        TestSupport.idleUntil(() -> text(download, R.id.download_btn).equals("Apply"));
        assertTrue(download.findViewById(R.id.download_btn).isClickable());
        assertTrue(new File(AppPaths.FILTER_DIR, ShareUtils.hashName(WARM_ZIP) + "/filter.png").isFile());
        download.findViewById(R.id.download_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        assertTrue(download.isFinishing());
    }

    @Test
    public void aFailedDownloadToastsAndResetsOnBothScreens() throws Exception {
        // The toast record and the current filter are reset each round, so the second screen's
        // checks never see the first screen's toast or changes.
        for (Class<? extends Activity> screen : SCREENS) {
            ShadowToast.reset();
            FilterHolder.getInstance().setCurrentFilter("before");
            Activity download = Robolectric.buildActivity(screen, push("http://127.0.0.1:8000/missing.zip", "1.0")).setup().get();
            download.findViewById(R.id.download_btn).performClick();
            // missing.zip has no file in the store, so the server's 404 makes the download fail.
            TestSupport.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Download 0%", text(download, R.id.download_btn));
            assertTrue(download.findViewById(R.id.download_btn).isClickable()); // so it can be tried again
            assertEquals("before", FilterHolder.getInstance().getCurrentFilter());
            // After a failure no partial zip is left in the filter folder.
            assertFalse(new File(AppPaths.FILTER_DIR, ShareUtils.hashName("http://127.0.0.1:8000/missing.zip") + ".zip").exists());
            download.onBackPressed();
            assertTrue(download.isFinishing());
        }
    }

    @Test
    public void aDownloadStopsWhenItsScreenIsDestroyed() throws Exception {
        ActivityController<FilterDownloadActivity> controller = Robolectric.buildActivity(FilterDownloadActivity.class,
                push(WARM_ZIP, "1.0")).setup();
        FilterDownloadActivity download = controller.get();
        download.findViewById(R.id.download_btn).performClick();
        // Destroying right after the click, before any idle, means the download's result can only
        // arrive after the screen is gone; the sleep gives the background thread time to post it
        // and the idle runs what it posted.
        controller.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing started and no folder on disk show the download was stopped before unpacking or
        // applying.
        assertNull(shadowOf(download).getNextStartedActivity());
        assertFalse(new File(AppPaths.FILTER_DIR, ShareUtils.hashName(WARM_ZIP)).exists());
    }

    @Test
    public void aFilterForANewerAppAsksForAnUpdateInsteadOfDownloading() {
        // Setting the installed versionName to 9.0 makes a push asking for 10.0 newer than the
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.nordetix.uylkg").versionName = "9.0";
        for (Class<? extends Activity> screen : SCREENS) {
            Activity download = Robolectric.buildActivity(screen, push(WARM_ZIP, "10.0")).setup().get();
            download.findViewById(R.id.download_btn).performClick();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // The label stays Download, showing that no download started behind the update dialog.
            assertEquals("Download", text(download, R.id.download_btn));
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only checks that the positive button started some activity, not which one.
            assertTrue(shadowOf(download).getNextStartedActivity() != null);
        }
    }

    @Test
    public void aVideoRewardForAPushWithoutAVersionAsksForAnUpdate() throws Exception {
        // With no version in the push, the video path should end at the update prompt instead of
        // downloading and finishing.
        FilterDownloadActivity download = Robolectric.buildActivity(FilterDownloadActivity.class,
                push(WARM_ZIP, null)).setup().get();
        ViewGroup video = (ViewGroup) download.findViewById(R.id.video_container);
        // The payment options mark themselves selected once loaded; waiting on that keeps the
        // click from arriving before they are ready.
        TestSupport.idleUntil(video::isSelected);
        video.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(download.isFinishing());
    }

    @Test
    public void aPurchaseAnswersUnpaidAndTheVideoUnlocksTheDownload() throws Exception {
        FilterDownloadActivity download = Robolectric.buildActivity(FilterDownloadActivity.class,
                push(WARM_ZIP, "1.0")).setup().get();
        ViewGroup purchase = (ViewGroup) download.findViewById(R.id.purchase_container);
        ViewGroup video = (ViewGroup) download.findViewById(R.id.video_container);
        TestSupport.idleUntil(video::isSelected);
        assertTrue(purchase.isSelected());
        assertTrue(text(purchase.findViewById(R.id.price)).startsWith("$"));

        purchase.performClick();
        // The purchase reports failure with the code in the toast, and the unchanged Download
        // label shows nothing was unlocked.
        assertEquals("Purchase failed:1", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", text(download, R.id.download_btn));

        // The video reward unlocks the download, which finishes the screen after unpacking the
        // folder.
        video.performClick();
        TestSupport.idleUntil(download::isFinishing);
        assertTrue(new File(AppPaths.FILTER_DIR, ShareUtils.hashName(WARM_ZIP)).isDirectory());
    }

    @Test
    public void theManagementScreenDeletesAFilterAfterTheConfirmDialog() {
        // One bundle folder with a filter subfolder is created before the screen opens, so the
        // list should show exactly one entry.
        File bundle = new File(AppPaths.FILTER_DIR, "bundle");
        new File(bundle, "filter").mkdirs();
        FilterManageActivity manage = Robolectric.buildActivity(FilterManageActivity.class).setup().get();
        // The ad layout's first child is a text view reading Ad.
        assertEquals("Ad", text(((ViewGroup) manage.findViewById(R.id.ad_layout)).getChildAt(0)));
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.filter_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Delete asks for confirmation first; only the dialog's positive button, then an idle of
        // the main looper, removes the folder from disk and from the adapter.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter_bundle_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bundle.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
