/*
 * How PaneSelectView reports the leaf pane a tap landed in.
 */
package com.nordetix.uylkg.widget;

import com.nordetix.uylkg.bean.PhotoPane;

public interface OnPaneSelectedListener {
    void onPaneSelected(PhotoPane pane);
}
