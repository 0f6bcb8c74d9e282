/*
 * Builds the launcher activity through its whole lifecycle under Robolectric, draws its decor view
 * into a bitmap and writes that bitmap to disk as a PNG, so the test passes as long as the screen
 * comes up and renders without throwing.
 */
package com.nordetix.uylkg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nordetix.uylkg.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: opens the launcher through the manifest's Application and saves a
 * PNG of its window as target/main_activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out before its size is read here.
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so an unlaid-out window fails here rather
        // than producing an empty file.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main_activity.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
