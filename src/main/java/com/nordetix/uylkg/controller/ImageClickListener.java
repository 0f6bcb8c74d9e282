package com.nordetix.uylkg.controller;

import android.view.View;
import android.widget.ImageView;

import com.nordetix.uylkg.R;

class ImageClickListener implements View.OnClickListener {
    final ImageSelectionGroup group;

    ImageClickListener(ImageSelectionGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // In add order, images up to the clicked one show as selected and later ones as not, then
        // the clicked view's index is reported. indexOf gives -1 for a view not in the group.
        int resId = R.mipmap.icon_select_yes;
        for (ImageView img : group.images) {
            img.setImageResource(resId);
            if (img.equals(v)) {
                resId = R.mipmap.icon_select_no;
            }
        }

        if (group.selectionListener != null)
            group.selectionListener.onItemSelected(group.images.indexOf(v));
    }
}
