package com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.RectF;

import java.util.List;

/**
 * One square collage template. Each cell is given as fractions (0..1) of the frame.
 */
public class CollageViewDataSet {
    private final List<RectF> cells;

    public CollageViewDataSet(List<RectF> cells) {
        this.cells = cells;
    }

    public List<RectF> getCells() {
        return cells;
    }
}
