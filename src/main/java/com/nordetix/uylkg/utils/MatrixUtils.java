package com.nordetix.uylkg.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixUtils {

    /**
     * A matrix that turns the bitmap by degrees, scales it to fit inside box keeping its shape, and
     * centres it in box.
     */
    public static Matrix getRotateMatrix(Bitmap bitmap, RectF box, int degrees) {
        Matrix matrix = new Matrix();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // A quarter turn swaps the sides the bitmap needs room for.
        boolean quarter = (degrees / 90) % 2 != 0;
        float fitW = quarter ? h : w;
        float fitH = quarter ? w : h;
        float scale = Math.min(box.width() / fitW, box.height() / fitH);
        // Bitmap centre to the origin, turn and scale there, then move to the box centre.
        matrix.postTranslate(-w / 2, -h / 2);
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        matrix.postTranslate(box.centerX(), box.centerY());
        return matrix;
    }
}
