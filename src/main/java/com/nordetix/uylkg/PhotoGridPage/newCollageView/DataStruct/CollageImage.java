/*
 * Pairs a selected photo's path with its decoded bitmap, which the collage view draws. Both are
 * fixed once the object is built.
 */
package com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.Bitmap;

/**
 * A selected photo's path with its decoded bitmap.
 */
public class CollageImage {
    private final String imagePath;
    private final Bitmap bitmap;

    public CollageImage(String imagePath, Bitmap bitmap) {
        this.imagePath = imagePath;
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
