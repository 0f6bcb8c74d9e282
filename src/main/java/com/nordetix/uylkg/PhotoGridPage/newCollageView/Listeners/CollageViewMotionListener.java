package com.nordetix.uylkg.PhotoGridPage.newCollageView.Listeners;

/**
 * 用于检查CollageView中图片的移动手势
 * onViewTouch为 对CollageView控件进行操作时触发（单击，长按）,
 * onPieceClick为 当图片被单击时触发,
 * 这两个有可能存在不必要的同步
 * 関係移動重置触发
 *
 */

public interface CollageViewMotionListener {

    /**
     * Callers may get this for the same tap that also produces onPieceClick.
     */
    void onViewTouch();

    void onLayoutChange();

    void onPieceClick();

}
