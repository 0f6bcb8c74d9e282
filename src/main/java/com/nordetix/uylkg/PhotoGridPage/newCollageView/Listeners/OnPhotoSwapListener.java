package com.nordetix.uylkg.PhotoGridPage.newCollageView.Listeners;

import com.nordetix.uylkg.PhotoGridPage.newCollageView.CustomView.PieceView;

/**
 * 用于监听拖动调换图片调换完成
 *
 */
public interface OnPhotoSwapListener {

    /**
     *
     * @param swappedPhotoView 和被拖动图片调换位置的View
     */
    void onSwap(PieceView swappedPhotoView);
}
