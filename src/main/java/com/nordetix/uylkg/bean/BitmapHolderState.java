/*
 * A snapshot of SharedBitmapHolder's five fields, built by saveState and read back by
 * restoreState. It stores the references it is given, and its fields cannot change.
 */
package com.nordetix.uylkg.bean;

import android.graphics.Bitmap;

/**
 * A snapshot of SharedBitmapHolder, put back with restoreState.
 */
public class BitmapHolderState {
    final Bitmap bitmap;
    final Bitmap originalBitmap;
    final Bitmap resultBitmap;
    final Object template;
    final int sourceType;

    BitmapHolderState(Bitmap bitmap, Bitmap originalBitmap, Bitmap resultBitmap, Object template, int sourceType) {
        this.bitmap = bitmap;
        this.originalBitmap = originalBitmap;
        this.resultBitmap = resultBitmap;
        this.template = template;
        this.sourceType = sourceType;
    }
}
