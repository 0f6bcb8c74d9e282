/*
 * Groups image views into a single choice row: addImage keeps each view in add order and gives it
 * the same ImageClickListener, which redraws the icons and reports the tapped index to
 * selectionListener.
 */
package com.nordetix.uylkg.controller;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionGroup {
    List<ImageView> images = new ArrayList<>();
    ItemSelectListener selectionListener;
    private View.OnClickListener clickListener = new ImageClickListener(this);
    public void addImage(ImageView imageView) {
        images.add(imageView);
        imageView.setOnClickListener(clickListener);
    }

    public void setSelectionListener(ItemSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }


}
