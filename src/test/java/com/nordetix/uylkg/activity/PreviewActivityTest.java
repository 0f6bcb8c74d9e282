/*
 * Exercises the preview screen reached from the editor or the collage: writing the shared result
 * bitmap to an output file, showing the ad dialog once, sharing only after the image is ready, the
 * WeChat overlay's back behaviour, choosing a template pane, and handler messages that name
 * another file. Input bitmaps travel through the static SharedBitmapHolder, which each test resets
 * before opening the screen, and readiness is judged by the confirm button becoming enabled. The
 * last test checks PhotoPane.findPane directly.
 */
package com.nordetix.uylkg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.adpopup.AdDialog;
import com.nordetix.uylkg.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.TestSupport;
import com.nordetix.uylkg.bean.PhotoPane;
import com.nordetix.uylkg.bean.PhotoTemplate;
import com.nordetix.uylkg.bean.SharedBitmapHolder;
import com.nordetix.uylkg.utils.PhotoFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private static final String NOT_READY = "The image is not ready yet";

    private static Bitmap photo() {
        // A 40 by 30 solid red bitmap, so the saved file's width and the red channel of a centre
        // pixel can be checked after encoding.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** The collage's hand-off, then the editor's done button; gives the intent that opens the preview. */
    private static Intent editorDone() {
        Bitmap b = photo();
        // Resetting first clears whatever an earlier test left in the static holder before the
        // editor reads the bitmaps.
        SharedBitmapHolder.reset(null, 2);
        SharedBitmapHolder.setBitmap(b);
        SharedBitmapHolder.setOriginalBitmap(b);
        Activity editor = Robolectric.buildActivity(ImagePostProductionActivity.class).setup().get();
        // The editor's done button starts the preview; its intent is returned so the preview gets
        // the same extras.
        editor.findViewById(R.id.editor_done).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    private static PreviewActivity ready(Intent intent) throws InterruptedException {
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Confirm becomes enabled once the output is written, so later share and save checks see a
        // finished file.
        TestSupport.idleUntil(() -> p.findViewById(R.id.confirm).isEnabled());
        return p;
    }

    private static String toast(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theEditorsResultIsSavedWithOneAdAndSharedOnceReady() throws Exception {
        // The lifecycle is driven by hand and stops short of visible(); the toasts below rely on
        // the image not being ready at this point.
        ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class, editorDone())
                .create().start().postCreate(null).resume();
        PreviewActivity p = c.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NOT_READY, toast(p, R.id.more));
        assertEquals(NOT_READY, toast(p, R.id.facebook));

        // Only after visible() does the test wait for readiness.
        c.visible();
        TestSupport.idleUntil(() -> p.findViewById(R.id.confirm).isEnabled());
        File temp = PhotoFileUtils.getTempFile();
        // The output file is byte for byte the same as the temp file.
        assertArrayEquals(Files.readAllBytes(temp.toPath()), Files.readAllBytes(p.outputFile.toPath()));
        Bitmap saved = BitmapFactory.decodeFile(p.outputFile.getPath());
        // Width 40 and a centre pixel with red above 200, rather than exactly 255, show the red
        // photo survived encoding while allowing small changes.
        assertTrue(saved.getWidth() == 40 && Color.red(saved.getPixel(20, 15)) > 200);
        // A full stop and restart must not show the ad again; the count over all dialogs ever
        // shown stays at one.
        c.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AdDialog).count());

        Intent chooser = started(p, R.id.more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the temp file's URI.
        assertEquals(Uri.fromFile(temp), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the Facebook package the button only toasts; once the package is installed it
        // sends ACTION_SEND aimed at that package.
        assertEquals("The app is not installed", toast(p, R.id.facebook));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(p.getPackageManager()).installPackage(facebook);
        Intent send = started(p, R.id.facebook);
        assertEquals(Intent.ACTION_SEND + " com.facebook.katana", send.getAction() + " " + send.getPackage());
        assertEquals(AlbumSendIntentActivity.class.getName(), started(p, R.id.back_to_edit).getComponent().getClassName());
    }

    @Test
    public void aCollageIsSavedWhenTheSaveButtonIsTapped() throws Exception {
        Bitmap collage = photo();
        SharedBitmapHolder.reset(null, 2);
        // The collage path hands the screen its result bitmap directly rather than going through
        // the editor.
        SharedBitmapHolder.setResultBitmap(collage);
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("from", NewCollagePhotoSelectActivity.class.getName())).setup().get();
        // The screen replaces the holder's result with the bitmap loaded from the file it wrote,
        // so a changed reference marks that load.
        TestSupport.idleUntil(() -> SharedBitmapHolder.getResultBitmap() != collage); // the written file is loaded
        // From the collage, the output file is only written when save is tapped.
        assertFalse(p.outputFile.exists());
        p.findViewById(R.id.save).performClick();
        TestSupport.idleUntil(() -> p.findViewById(R.id.confirm).isEnabled());
        // After saving, the latest dialog is closed and save is disabled, so a second tap cannot
        // save again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(p.findViewById(R.id.save).isEnabled());
        assertArrayEquals(Files.readAllBytes(PhotoFileUtils.getTempFile().toPath()), Files.readAllBytes(p.outputFile.toPath()));
    }

    @Test
    public void backClosesTheWeChatOverlayFirstAndTheAlbumSaveLeaves() throws Exception {
        PreviewActivity p = ready(editorDone());
        View overlay = p.findViewById(R.id.shareToWechat);
        p.findViewById(R.id.share).performClick();
        // idle() advances the main looper clock by one second, long enough for the overlay's scale
        // animation to finish.
        idle();
        assertTrue(overlay.getScaleX() == 1f && overlay.getVisibility() == View.VISIBLE);
        p.onBackPressed();
        idle();
        assertTrue(overlay.getScaleX() == 0f && overlay.getVisibility() == View.INVISIBLE);
        assertFalse(p.isFinishing());

        // The ins button saves into the album, has the output path media-scanned and finishes the
        // screen.
        p.findViewById(R.id.ins).performClick();
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(p.outputFile.getAbsolutePath()));
        assertTrue(p.isFinishing());
    }

    @Test
    public void tappingATemplateLeafOffersToLeaveItEmpty() throws Exception {
        // The template splits the square into a left pane up to 0.4 and a right pane from 0.6, and
        // the right into upper and lower halves; lower covers x 0.6 to 1 and y 0.5 to 1.
        PhotoPane root = new PhotoPane(0, 0, 1, 1);
        PhotoPane right = new PhotoPane(0.6f, 0, 1, 1);
        PhotoPane lower = new PhotoPane(0.6f, 0.5f, 1, 1);
        root.children.add(new PhotoPane(0, 0, 0.4f, 1));
        root.children.add(right);
        right.children.add(new PhotoPane(0.6f, 0, 1, 0.5f));
        right.children.add(lower);
        SharedBitmapHolder.reset(new PhotoTemplate(1f, root), 1);
        SharedBitmapHolder.setResultBitmap(photo());
        PreviewActivity p = ready(new Intent().putExtra("from", "template"));
        idle();
        View panes = p.findViewById(R.id.pane_selector);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The point (0.5, 0.5) falls in the gap between 0.4 and 0.6, inside no child, so no new
        // dialog opens and the latest one is still the one already shown.
        tap(panes, 0.5f, 0.5f);
        assertSame(waiting, ShadowDialog.getLatestDialog());
        // (0.8, 0.75) lands in lower; accepting the dialog finishes with RESULT_CANCELED and
        // returns that same pane object as canceled_pane.
        tap(panes, 0.8f, 0.75f);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
        assertSame(lower, shadowOf(p).getResultIntent().getSerializableExtra("canceled_pane"));
    }

    private static void tap(View v, float fx, float fy) {
        // Fractions become pixels from the view's size, so 0.8 on a 500 pixel wide view gives x =
        // 400.
        float x = fx * v.getWidth(), y = fy * v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aResultForAnotherFileIsIgnored() throws Exception {
        PreviewActivity p = ready(editorDone());
        Bitmap result = SharedBitmapHolder.getResultBitmap();
        File other = new File(p.getCacheDir(), "other.jpg");
        // Messages 1002 and 1001 both name a file other than the screen's output; the screen must
        // leave the result bitmap as it was and keep sharing working.
        p.handler.sendMessage(p.handler.obtainMessage(1002, other));
        p.handler.sendMessage(p.handler.obtainMessage(1001, other));
        idle();
        assertSame(result, SharedBitmapHolder.getResultBitmap());
        assertEquals(Intent.ACTION_CHOOSER, started(p, R.id.more).getAction());
    }

    @Test
    public void aPaneLookupFindsTheDeepestPaneEdgesIncluded() {
        PhotoPane root = new PhotoPane(0, 0, 1, 1);
        PhotoPane half = new PhotoPane(0, 0, 0.5f, 1);
        PhotoPane quarter = new PhotoPane(0, 0.5f, 0.5f, 1);
        root.children.add(half);
        half.children.add(quarter);
        // (0.25, 0.75) lies in root, half and quarter, so the deepest, quarter, is returned; (0.5,
        // 0.25) sits on half's right edge and above quarter, so half is returned, showing edges
        // count as inside; a point past root gives null.
        assertSame(quarter, root.findPane(0.25f, 0.75f));
        assertSame(half, root.findPane(0.5f, 0.25f));
        assertNull(root.findPane(1.1f, 0.5f));
    }
}
