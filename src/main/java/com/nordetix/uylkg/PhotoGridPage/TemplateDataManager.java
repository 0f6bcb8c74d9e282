package com.nordetix.uylkg.PhotoGridPage;

import android.graphics.RectF;

import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the collage templates that fit a given number of photos. Every template is square and
 * made of rows of equal cells.
 */
public class TemplateDataManager {
    private static TemplateDataManager instance = new TemplateDataManager();
    private List<CollageViewDataSet> templates = new ArrayList<>();

    public static TemplateDataManager getInstance() {
        return instance;
    }

    /**
     * Picks the templates for count photos: one row, one column, and a near-square grid whose
     * last row takes what is left. Below one photo there are none.
     */
    public void setSpecifiedTemplatesReference(int count) {
        templates = new ArrayList<>();
        if (count < 1) {
            return;
        }
        templates.add(createTemplate(new int[]{count}));
        if (count > 1) {
            int[] rows = new int[count];
            Arrays.fill(rows, 1);
            templates.add(createTemplate(rows));
        }
        // From three photos on the near-square grid differs from the two above.
        if (count > 2) {
            int columns = (int) Math.ceil(Math.sqrt(count));
            int[] rows = new int[(count + columns - 1) / columns];
            Arrays.fill(rows, columns);
            rows[rows.length - 1] = count - columns * (rows.length - 1);
            templates.add(createTemplate(rows));
        }
    }

    public List<CollageViewDataSet> getSpecifiedTemplatesReference() {
        return templates;
    }

    /**
     * rows[r] is the number of equal cells in row r.
     */
    private static CollageViewDataSet createTemplate(int[] rows) {
        List<RectF> cells = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r]; c++) {
                cells.add(new RectF((float) c / rows[r], (float) r / rows.length,
                        (float) (c + 1) / rows[r], (float) (r + 1) / rows.length));
            }
        }
        return new CollageViewDataSet(cells);
    }
}
