/*
 * Shows the bitmap held in SharedBitmapHolder or, when none is held, one decoded from the file
 * path of the intent's stream Uri. Pressing done stores that bitmap as the holder's result, opens
 * PreviewActivity with extras that mark where it came from, and finishes with RESULT_OK.
 */
package com.nordetix.uylkg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nordetix.uylkg.R;
import com.nordetix.uylkg.bean.SharedBitmapHolder;

/**
 * The editor's hand-off: shows the held image and passes it on to the preview as the editor's
 * result.
 */
public class ImagePostProductionActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_FROM_POST_PRODUCTION = "from_post_production";
    private Bitmap bitmap;

    /**
     * Starts the screen with no extras, so it shows only the held bitmap.
     */
    public static void start(Context context, int mode) {
        context.startActivity(new Intent(context, ImagePostProductionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_post_production);
        bitmap = SharedBitmapHolder.getBitmap();
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // A held bitmap takes precedence. The Uri is used only when none is held, and its path is
        // read as a plain file path.
        if (bitmap == null && uri != null) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        }
        ((ImageView) findViewById(R.id.editor_image)).setImageBitmap(bitmap);
        findViewById(R.id.editor_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stored before PreviewActivity starts, so the bitmap is already in the holder when that
        // screen opens.
        SharedBitmapHolder.setResultBitmap(bitmap);
        Intent intent = new Intent(this, PreviewActivity.class);
        // Tells the preview which screen started it, by class name.
        intent.putExtra("from", getClass().getName());
        intent.putExtra(EXTRA_FROM_POST_PRODUCTION, true);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
