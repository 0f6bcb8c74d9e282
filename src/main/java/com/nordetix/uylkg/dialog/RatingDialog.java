/*
 * Untitled rating board with two inputs: a RatingBar and five star images grouped by
 * ImageSelectionGroup. Either input opens RateUsDialog for the top score or ChoiceDialog
 * otherwise, and closes this dialog. The follow-up dialogs use the stored context because this one
 * is dismissed.
 */
package com.nordetix.uylkg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.nordetix.uylkg.R;
import com.nordetix.uylkg.controller.ImageSelectionGroup;
import com.nordetix.uylkg.controller.ItemSelectListener;

public class RatingDialog extends Dialog {
    /**
     * Set by both constructors. The follow-up dialogs are built from it.
     */
    Context context;
    public RatingDialog(Context context) {
        this(context, R.style.no_title_dialog_theme);
    }

    public RatingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 根据rating值结果 确定显示结果
     */
    private ItemSelectListener ratingCallback = new RatingResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rating_board);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        // Runs after setContentView so findViewById can resolve the five star images.
        bindStars();
    }

    private void bindStars() {
        // Images are added in order, so position 0 is the first star and 4 the fifth.
        // RatingResultListener treats 4 as the top score.
        ImageSelectionGroup imageSelectionGroup = new ImageSelectionGroup();
        imageSelectionGroup.addImage((ImageView) findViewById(R.id.rating_image1));
        imageSelectionGroup.addImage((ImageView) findViewById(R.id.rating_image2));
        imageSelectionGroup.addImage((ImageView) findViewById(R.id.rating_image3));
        imageSelectionGroup.addImage((ImageView) findViewById(R.id.rating_image4));
        imageSelectionGroup.addImage((ImageView) findViewById(R.id.rating_image5));
        imageSelectionGroup.setSelectionListener(ratingCallback);
    }

}
