/*
 * Draws a template's pane tree over an image and turns taps into pane choices. Pane edges are
 * fractions of the view, which FIT_XY lets map straight onto the image: drawing multiplies them by
 * the view size, and a tap is divided by it. setPhotoPaneRoot replaces the tree and redraws; with
 * no tree the view acts as a plain ImageView.
 */
package com.nordetix.uylkg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordetix.uylkg.bean.PhotoPane;

/**
 * Shows the photo stretched over the whole view with the template's leaf panes outlined. A tap
 * inside a pane reports that pane.
 */
public class PaneSelectView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PhotoPane photoPaneRoot;
    private OnPaneSelectedListener listener;

    public PaneSelectView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // 2 dp converted to pixels, so the outline looks the same on any screen density.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPaneSelectedListener(OnPaneSelectedListener listener) {
        this.listener = listener;
    }

    public void setPhotoPaneRoot(PhotoPane photoPaneRoot) {
        this.photoPaneRoot = photoPaneRoot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photoPaneRoot != null) {
            // The outlines go on top of the image drawn by super.
            drawLeaves(canvas, photoPaneRoot);
        }
    }

    private void drawLeaves(Canvas canvas, PhotoPane pane) {
        if (pane.children.isEmpty()) {
            int w = getWidth();
            int h = getHeight();
            // E.g. in a 400x300 view a pane from 0.5 to 1 across and 0 to 1 down is drawn from
            // (200, 0) to (400, 300).
            canvas.drawRect(pane.left * w, pane.top * h, pane.right * w, pane.bottom * h, paint);
            return;
        }
        for (PhotoPane child : pane.children) {
            drawLeaves(canvas, child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width or height would turn the fractions below into Infinity or NaN, so the event
        // is left to the ImageView.
        if (photoPaneRoot == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap as a fraction of the view, in the same terms as the pane edges.
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            PhotoPane pane = photoPaneRoot.findPane(x, y);
            // Only a leaf holds a photo; a gap between child panes selects nothing.
            if (pane != null && pane.children.isEmpty() && listener != null) {
                listener.onPaneSelected(pane);
            }
        }
        // Keeps receiving the gesture so that ACTION_UP arrives.
        return true;
    }
}
