package com.nordetix.uylkg.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list of images into the cells of a template, each one centre-cropped and inset by the
 * border width. The gaps show the view's background.
 */
public class CollageCombineView extends View {
    /**
     * Side in pixels of the square picture getSavePhoto renders.
     */
    private static final int SAVE_SIZE = 1080;
    private final ViewController viewController = new ViewController();

    public CollageCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewController getViewController() {
        return viewController;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The collage fills the area inside the padding.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        viewController.drawCollage(canvas, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        canvas.restore();
    }

    /**
     * Holds what is drawn: the images, the template and the border width.
     */
    public class ViewController {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private List<CollageImage> collageImageList = new ArrayList<>();
        private CollageViewDataSet collageViewDataSet;
        private int borderWidth;

        public void setCollageImageList(List<CollageImage> collageImageList) {
            this.collageImageList = collageImageList;
            invalidate();
        }

        public void setCollageViewDataSet(CollageViewDataSet collageViewDataSet) {
            this.collageViewDataSet = collageViewDataSet;
            invalidate();
        }

        /**
         * Sets the border width in pixels around each cell.
         */
        public void setScale(int borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }

        /**
         * Renders the collage into a new white-backed bitmap, or returns null when there is
         * nothing to draw. Does not touch the view, so it may run on any thread.
         */
        public Bitmap getSavePhoto() {
            if (collageViewDataSet == null || collageImageList.isEmpty()) {
                return null;
            }
            Bitmap photo = Bitmap.createBitmap(SAVE_SIZE, SAVE_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo);
            canvas.drawColor(Color.WHITE);
            drawCollage(canvas, SAVE_SIZE, SAVE_SIZE);
            return photo;
        }

        /**
         * Draws image i into cell i. Cells without an image stay empty and extra images are
         * left out.
         */
        private void drawCollage(Canvas canvas, int width, int height) {
            if (collageViewDataSet == null) {
                return;
            }
            List<RectF> cells = collageViewDataSet.getCells();
            for (int i = 0; i < cells.size() && i < collageImageList.size(); i++) {
                Bitmap bitmap = collageImageList.get(i).getBitmap();
                RectF cell = cells.get(i);
                RectF dst = new RectF(cell.left * width + borderWidth, cell.top * height + borderWidth,
                        cell.right * width - borderWidth, cell.bottom * height - borderWidth);
                if (bitmap == null || dst.isEmpty()) {
                    continue;
                }
                canvas.drawBitmap(bitmap, centerCropSource(bitmap, dst), dst, paint);
            }
        }

        /**
         * The middle part of the bitmap that has the same shape as dst.
         */
        private Rect centerCropSource(Bitmap bitmap, RectF dst) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float dstRatio = dst.width() / dst.height();
            if (bitmapWidth > bitmapHeight * dstRatio) {
                int cropWidth = Math.round(bitmapHeight * dstRatio);
                return new Rect((bitmapWidth - cropWidth) / 2, 0, (bitmapWidth + cropWidth) / 2, bitmapHeight);
            }
            int cropHeight = Math.round(bitmapWidth / dstRatio);
            return new Rect(0, (bitmapHeight - cropHeight) / 2, bitmapWidth, (bitmapHeight + cropHeight) / 2);
        }
    }
}
