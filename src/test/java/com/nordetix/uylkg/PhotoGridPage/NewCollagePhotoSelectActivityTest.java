/*
 * Robolectric tests of the collage photo picker: marking photos, switching albums, back handling,
 * rendering a template for the editor, gallery mode and the template data. Before each test three
 * 40x30 PNGs are written to the cache and served by a fake MediaStore provider, so the grid starts
 * with three photos in two albums. The helpers idle the main looper around taps so the lists lay
 * out their items before a view holder is looked up. The tests read SharedBitmapHolder to see the
 * bitmap handed from screen to screen.
 */
package com.nordetix.uylkg.PhotoGridPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adpopup.AdDialog;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.TestSupport;
import com.nordetix.uylkg.activity.*;
import com.nordetix.uylkg.bean.SharedBitmapHolder;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCollagePhotoSelectActivityTest {
    /**
     * The photo grid, album list and template list; list() accepts either a RecyclerView id or a
     * container whose first child is one.
     */
    private static final int GRID = R.id.photo_select_fragment, ALBUMS = R.id.photo_gallery_fragment, TEMPLATES = R.id.collage_list;
    private static final String[] PATHS = new String[3];

    /** MediaStore: PATHS 0 and 1 in album A, 2 in B. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the selection and returns the same three rows; the projection must have two
         * columns, path then album, or addRow fails on the length.
         */
        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            // Photos 0 and 1 go to album A, photo 2 to album B.
            for (int i = 0; i < 3; i++) c.addRow(new Object[]{PATHS[i], i < 2 ? "A" : "B"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void putPhotosInMediaStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            // Fresh files in the app cache for each test, so a test that deletes them does not
            // affect the next.
            PATHS[i] = new File(app.getCacheDir(), "p" + i + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(PATHS[i])) {
                // A blank 40x30 image; its width of 40 is what the gallery test checks.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // media is the MediaStore authority, so the app's photo queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // Makes the photo manager read the new rows before any activity opens.
        LocalPhotoManager.getInstance(app).notifyPhotoChange();
    }

    private static void idle() { // a frame, so lists lay out their new items
        // Advancing the main looper 20 ms lets posted layout passes and other queued work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static NewCollagePhotoSelectActivity open(boolean fromGallery) {
        NewCollagePhotoSelectActivity a = Robolectric.buildActivity(NewCollagePhotoSelectActivity.class,
                new Intent().putExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, fromGallery)).setup().get();
        idle();
        return a;
    }

    private static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        return (RecyclerView) (v instanceof RecyclerView ? v : ((ViewGroup) v).getChildAt(0));
    }

    private static void tap(Activity a, int id, int... positions) {
        for (int p : positions) {
            idle();
            // findViewHolderForAdapterPosition finds only laid-out items, hence the idle before
            // each tap.
            list(a, id).findViewHolderForAdapterPosition(p).itemView.performClick();
        }
        idle();
    }

    private static int count(Activity a, int id) {
        return list(a, id).getAdapter().getItemCount();
    }

    /** Taps next and waits for the editor. */
    private static void next(Activity a) throws InterruptedException {
        a.findViewById(R.id.collage_select_next).performClick();
        // Waits until a start is recorded; peek leaves the intent for a later
        // getNextStartedActivity.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void theLauncherOpensTheCollageWithThePopupOnceAndTheBanner() {
        AdManager.getInstance().releaseAd(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_collage).performClick();
        ActivityController<NewCollagePhotoSelectActivity> collage = Robolectric.buildActivity(
                NewCollagePhotoSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Leaving and coming back to the screen must not show the popup a second time, which the
        // count below checks.
        collage.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AdDialog popup = (AdDialog) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
        // The banner container's first child shows the text Ad.
        assertEquals("Ad", text(((ViewGroup) collage.get().findViewById(R.id.collage_sel_ad_banner)).getChildAt(0)));
    }

    @Test
    public void markingPhotosEnablesNextAndOffersTheTemplatesForTheCount() {
        NewCollagePhotoSelectActivity a = open(false);
        View next = a.findViewById(R.id.collage_select_next);
        // With nothing marked, next cannot be tapped.
        assertFalse(next.isClickable());
        assertEquals(3, count(a, GRID));
        tap(a, GRID, 0);
        assertTrue(next.isClickable());
        assertEquals(View.VISIBLE, a.findViewById(TEMPLATES).getVisibility());
        // One photo gives one template.
        assertEquals(1, count(a, TEMPLATES));
        tap(a, GRID, 1, 2);
        // Three photos give three templates.
        assertEquals(3, count(a, TEMPLATES));
        tap(a, GRID, 2);
        // Tapping photo 2 again unmarks it, leaving two photos and so two templates.
        assertEquals(2, count(a, TEMPLATES));
    }

    @Test
    public void anAlbumFromTheListSwitchesTheGrid() {
        NewCollagePhotoSelectActivity a = open(false);
        a.findViewById(R.id.setting_gallery_button).performClick();
        idle();
        assertFalse(a.gallerySelectFragment.isHidden());
        // Position 1 shows album A with the count 2 from the provider's rows.
        assertEquals("A (2)", text(list(a, ALBUMS).findViewHolderForAdapterPosition(1).itemView));
        tap(a, ALBUMS, 1);
        assertTrue(a.gallerySelectFragment.isHidden());
        assertEquals("A", text(a.findViewById(R.id.setting_gallery_button)));
        // The grid now holds only album A's two photos.
        assertEquals(2, count(a, GRID));
    }

    @Test
    public void backClosesTheAlbumListThenClearsTheMarksThenLeaves() {
        NewCollagePhotoSelectActivity a = open(false);
        tap(a, GRID, 0, 1);
        a.findViewById(R.id.setting_gallery_button).performClick();
        // Back while the album list is open only closes the list; the two marks stay, so next
        // remains clickable.
        a.findViewById(R.id.collage_select_back).performClick();
        idle();
        assertTrue(a.gallerySelectFragment.isHidden());
        View next = a.findViewById(R.id.collage_select_next);
        assertTrue(next.isClickable());
        // The next back clears the marks and shows the tips, without leaving.
        a.onBackPressed();
        assertFalse(next.isClickable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.collage_tips).getVisibility());
        assertFalse(a.isFinishing());
        tap(a, GRID, 0); // its mark was cleared, so this tap marks it again
        assertEquals(1, count(a, TEMPLATES));
        // The first back clears the new mark, the second finishes the activity.
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextRendersTheChosenTemplateForTheEditorWhichPassesItOn() throws Exception {
        NewCollagePhotoSelectActivity a = open(false);
        tap(a, GRID, 0, 1);
        // Position 1 is the second of the two templates offered for two photos.
        tap(a, TEMPLATES, 1);
        next(a);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap collage = SharedBitmapHolder.getBitmap();
        String drawn = shadowOf(collage).getDescription(); // template 2 of 2: stacked, 4px borders, white
        // The frame is 1080 square, filled white first; each cell is its half of the frame inset
        // by 4 on every side: 1080 - 8 = 1072 wide, 540 - 8 = 532 high, the top cell at y 4 and
        // the bottom at 540 + 4 = 544.
        assertTrue(drawn.startsWith("Bitmap (1080 x 1080)draw color " + Color.WHITE));
        assertTrue(drawn.contains("at (4.0,4.0) with height=532.0 and width=1072.0"));
        assertTrue(drawn.contains("at (4.0,544.0) with height=532.0 and width=1072.0"));
        ImagePostProductionActivity editor = Robolectric.buildActivity(ImagePostProductionActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The editor shows the very bitmap the picker rendered, not a copy.
        assertSame(collage, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_image)).getDrawable()).getBitmap());
        editor.findViewById(R.id.editor_done).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(ImagePostProductionActivity.class.getName(), preview.getStringExtra("from"));
        assertTrue(preview.getBooleanExtra(ImagePostProductionActivity.EXTRA_FROM_POST_PRODUCTION, false));
        // The editor passes the same bitmap on as the result for the preview.
        assertSame(collage, SharedBitmapHolder.getResultBitmap());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void galleryModeShowsTheTitleAtTwoTheTipOnceAndPassesOnOnePhotoAsItIs() throws Exception {
        NewCollagePhotoSelectActivity a = open(true);
        View title = a.findViewById(R.id.collage_select_title);
        // In gallery mode the title stays hidden until two photos are marked.
        assertEquals(View.INVISIBLE, title.getVisibility());
        tap(a, GRID, 0);
        // The first mark shows the gallery tip.
        assertEquals(a.getString(R.string.activity_collage_photo_select_gallery_tip), ShadowToast.getTextOfLatestToast());
        tap(a, GRID, 1);
        assertEquals(View.VISIBLE, title.getVisibility());
        tap(a, GRID, 1);
        assertEquals(View.INVISIBLE, title.getVisibility());
        // Three taps, but only the first showed the tip.
        assertEquals(1, ShadowToast.shownToastCount());
        next(a);
        // 40 is the test file's width; a rendered collage would be 1080.
        assertEquals(40, SharedBitmapHolder.getBitmap().getWidth()); // the file itself, not a collage
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real, so a removed file gives no bitmap
    public void aPhotoThatNoLongerDecodesClosesTheWaitingDialog() throws Exception {
        NewCollagePhotoSelectActivity a = open(true);
        tap(a, GRID, 0);
        // Every file is removed after marking, so decoding finds nothing.
        for (String path : PATHS) new File(path).delete();
        a.findViewById(R.id.collage_select_next).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !waiting.isShowing());
        // The dialog closes and no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void templatesFollowThePhotoCountAndTheirCellsCoverTheFrame() {
        TemplateDataManager m = TemplateDataManager.getInstance();
        for (int n = -1; n <= 9; n++) {
            m.setSpecifiedTemplatesReference(n);
            // The count is n capped at 3 and never below 0: n = -1 gives 0, 2 gives 2 and 7 gives
            // 3.
            assertEquals(Math.max(0, Math.min(n, 3)), m.getSpecifiedTemplatesReference().size());
            for (CollageViewDataSet template : m.getSpecifiedTemplatesReference()) {
                List<RectF> cells = template.getCells();
                // For n of 0 or less there are no templates, so these checks run only from n = 1.
                assertEquals(n, cells.size());
                float area = 0;
                for (RectF cell : cells) {
                    area += cell.width() * cell.height();
                    assertTrue(new RectF(0, 0, 1, 1).contains(cell));
                    for (RectF other : cells) assertTrue(other == cell || !RectF.intersects(cell, other));
                }
                // Cells inside the unit frame, not overlapping and summing to area 1 (within 1e-5)
                // cover the whole frame.
                assertEquals(1, area, 1e-5);
            }
        }
        m.setSpecifiedTemplatesReference(5); // a row, a column and a grid of 3 over 2
        List<CollageViewDataSet> five = m.getSpecifiedTemplatesReference();
        // In the row of five each column is 0.2 wide, so the fifth runs from 0.8 to 1 across.
        assertEquals(new RectF(0.8f, 0, 1, 1), five.get(0).getCells().get(4));
        assertEquals(new RectF(0, 0.8f, 1, 1), five.get(1).getCells().get(4));
        // The grid's top row has three cells of a third each; the second runs from 1/3 to 2/3.
        assertEquals(new RectF(1 / 3f, 0, 2 / 3f, 0.5f), five.get(2).getCells().get(1));
        // The bottom row has two halves, and the fifth cell is the right one.
        assertEquals(new RectF(0.5f, 0.5f, 1, 1), five.get(2).getCells().get(4));
    }
}
