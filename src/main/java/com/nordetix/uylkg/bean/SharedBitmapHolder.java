/*
 * Passes images between screens in static fields. reset clears everything and sets the template
 * and source type for a new photo, the setters fill in the bitmaps as screens go on, and saveState
 * with restoreState lets a caller set the whole set aside and put it back. Each field is volatile,
 * so every write is seen across threads, but reset and restoreState change several fields one
 * after another.
 */
package com.nordetix.uylkg.bean;

import android.graphics.Bitmap;

/**
 * The bitmaps handed from screen to screen: the working bitmap, the original it came from, the
 * finished result, and the template and source type they were made with.
 */
public class SharedBitmapHolder {
    private static volatile Bitmap bitmap;
    private static volatile Bitmap originalBitmap;
    private static volatile Bitmap resultBitmap;
    private static volatile Object template;
    private static volatile int sourceType;

    /**
     * Starts a new photo: the bitmaps are dropped.
     */
    public static void reset(Object template, int sourceType) {
        // Cleared first so no bitmap from an earlier photo survives; template and sourceType are
        // then set again.
        clear();
        SharedBitmapHolder.template = template;
        SharedBitmapHolder.sourceType = sourceType;
    }

    public static void clear() {
        bitmap = null;
        originalBitmap = null;
        resultBitmap = null;
        template = null;
        // 0 is the source type left after a clear.
        sourceType = 0;
    }

    public static BitmapHolderState saveState() {
        return new BitmapHolderState(bitmap, originalBitmap, resultBitmap, template, sourceType);
    }

    public static void restoreState(BitmapHolderState state) {
        // The snapshot's references are put back as they are, replacing whatever the screens set
        // since it was taken.
        bitmap = state.bitmap;
        originalBitmap = state.originalBitmap;
        resultBitmap = state.resultBitmap;
        template = state.template;
        sourceType = state.sourceType;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        SharedBitmapHolder.bitmap = bitmap;
    }

    public static Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public static void setOriginalBitmap(Bitmap originalBitmap) {
        SharedBitmapHolder.originalBitmap = originalBitmap;
    }

    public static Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public static void setResultBitmap(Bitmap resultBitmap) {
        SharedBitmapHolder.resultBitmap = resultBitmap;
    }

    public static Object getTemplate() {
        return template;
    }

    public static int getSourceType() {
        return sourceType;
    }
}
