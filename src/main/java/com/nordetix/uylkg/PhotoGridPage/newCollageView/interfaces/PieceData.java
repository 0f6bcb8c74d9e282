/*
 * Describes one shape cell of a collage and the operations on it. These cover the source photo
 * path, a shape built from the parent's pixel width and height, hit-testing a touch point, scaling
 * around a set center, and rectangle cropping. They also cover corner rounding, a border stroke,
 * drawing onto a Canvas and returning the outline Path. getCopy hands back a separate PieceData so
 * a cell's description can be duplicated.
 */
package com.nordetix.uylkg.PhotoGridPage.newCollageView.interfaces;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public interface PieceData {

    String getSrcPhotoPath();

    void setSrcPhotoPath(String srcPhotoPath);

    boolean isHasShape();

    /**
     * Shape geometry depends on the integer container size passed here, so it must be rebuilt if
     * the parent size changes.
     */
    void buildShape(int parentWidth, int parentHeight);

    boolean isScaled();

    boolean isContain(float eventX, float eventY);

    /**
     * 初始化setScaleCenter数据 使用它来确保操作正常进行
     *
     * @param scaleCenterX 缩放撞到的X坐标
     * @param scaleCenterY 缩放撞到的Y坐标
     */
    void setScaleCenter(int scaleCenterX, int scaleCenterY);

    void setScale(float scale);

    void setScale(float scaleX, float scaleY);

    void setAlign(int align);

    /**
     * 百分比缩放 propertion 0-0.5f
     *
     * @param propertion <0.5f 缩小裁切 =0 不裁切  >0.5f 放大
     */
    void scaleRectShape(float propertion);

    void setBorder(int strokeWidth, int strokeColor, PointF[] fixPoints);

    Path getPath();

    void drawShape(Canvas canvas);

    PointF[] getShapePointsSource();

    float[] getCenter();

    /**
     * @return path去scale后的图形bound
     */
    @Deprecated
    RectF getBounds();

    boolean hasCorner();

    float getCorner();

    void setCorner(float corner);

    PieceData getCopy();

}
