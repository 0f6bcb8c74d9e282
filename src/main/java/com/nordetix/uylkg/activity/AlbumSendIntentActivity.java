package com.nordetix.uylkg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.nordetix.uylkg.bean.SharedBitmapHolder;

import java.io.FileNotFoundException;

/**
 * Opens the editor on an image sent from the album, or on the held result when the preview goes
 * back to editing.
 */
public class AlbumSendIntentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = SharedBitmapHolder.getResultBitmap();
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        SharedBitmapHolder.reset(null, 2);
        SharedBitmapHolder.setBitmap(bitmap);
        SharedBitmapHolder.setOriginalBitmap(bitmap);
        startActivity(new Intent(this, ImagePostProductionActivity.class));
        finish();
    }
}
