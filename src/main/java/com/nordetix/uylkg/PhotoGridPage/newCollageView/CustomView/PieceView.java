package com.nordetix.uylkg.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View for one piece of a collage that can be dragged onto a drop target.
 */
public class PieceView extends View {

    public PieceView(Context context) {
        super(context);
    }

    public PieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Something that can be dragged onto a DropTarget.
     */
    public interface DragSource {
    }
}
