package com.nordetix.uylkg.PhotoGridPage.newCollageView.interfaces;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One image cell of the collage. It pairs its PieceData shape with a bitmap ready to draw and a
 * translation matrix.
 */
public interface Piece {

    PieceData getPieceData();

    void setPieceData(PieceData pieceData);

    /**
     * 此处图片 只接受已经处理过的数据（缩放和bound裁切），且永不回收
     * 如果有删除旧的图片的需求 请获得一次后自行回收
     *
     * @return 可以直接绘制的Bitmap
     */
    Bitmap getImageBitmap();

    /**
     * 此处图片工作方式：获取Rect范围和源比例 将图片裁切掉
     * 只作为暂存图片载体 在PieceData建立时即加载的图片不可回收且永久持有
     * 回收旧图片请采用{@link com.nordetix.uylkg.PhotoGridPage.newCollageView.interfaces.Piece#changeImageBitmap(Bitmap)}方法
     */
    @Deprecated
    void setImageBitmap(Bitmap bitmap);

    /**
     * 强行更换bitmap 更换后将会触发调换图片和描边的方法
     * 且该方法会回收旧图片 确保图片已经在pieceData数据集中
     */
    void changeImageBitmap(Bitmap bitmap);

    Matrix getTranslationMatrix();
}
