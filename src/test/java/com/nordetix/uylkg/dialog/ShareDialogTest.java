/*
 * Checks every button of the ShareDialog with Robolectric by clicking it and reading the next
 * intent started from the activity. Each of the four social targets first opens its store page
 * while its package is missing. Once the package is installed through the shadow package manager,
 * the same button sends the image file's Uri to that package alone. The more button opens a
 * chooser, and the live button opens a fixed store page.
 */
package com.nordetix.uylkg.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.nordetix.uylkg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Test
    public void eachTargetGetsTheImageWhenInstalledAndItsStorePageWhenMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is never created. Only its path goes to the dialog, and the shared stream is
        // compared with Uri.fromFile of the same file.
        File image = new File(activity.getCacheDir(), "shared.jpg");
        ShareDialog dialog = new ShareDialog(activity).setImagePath(image.getPath());
        dialog.show();
        int[] ids = {R.id.facebook_share, R.id.instagram_share, R.id.whatsapp_share, R.id.twitter_share};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.twitter.android"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("market://details?id=" + packages[i], click(activity, dialog, ids[i]).getDataString());
            // Registering a bare PackageInfo is enough for the dialog to treat the package as
            // installed on the next click.
            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            shadowOf(activity.getPackageManager()).installPackage(app);
            Intent send = click(activity, dialog, ids[i]);
            assertEquals(Intent.ACTION_SEND + " " + packages[i], send.getAction() + " " + send.getPackage());
            assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(Intent.ACTION_CHOOSER, click(activity, dialog, R.id.more_share).getAction());
        assertEquals("market://details?id=com.nordetix.livechat", click(activity, dialog, R.id.live_share).getDataString());
    }

    /**
     * Returns the next started intent, or null if none was started.
     */
    private static Intent click(Activity activity, ShareDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
