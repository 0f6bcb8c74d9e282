package com.nordetix.uylkg.PhotoGridPage.newCollageView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Photo;

/**
 * Decodes image files scaled down by a power of two to about the size asked for.
 */
public class RCImageUtils {

    /**
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(Photo photo, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromFile(photo.getPath(), reqWidth, reqHeight);
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        int inSampleSize = 1;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
