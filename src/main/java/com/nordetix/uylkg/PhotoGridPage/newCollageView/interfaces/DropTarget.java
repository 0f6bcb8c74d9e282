/*
 * Declares what a drop zone in the collage must provide. It accepts a dragged piece's source,
 * hit-tests a point, exposes its DropView, and switches bound and shadow-cover feedback on and
 * off. DropView pairs the Piece in that zone with the zone's rectangle relative to the parent.
 * Both fields can be replaced after construction.
 */
package com.nordetix.uylkg.PhotoGridPage.newCollageView.interfaces;

import android.graphics.RectF;

import com.nordetix.uylkg.PhotoGridPage.newCollageView.CustomView.PieceView;

public interface DropTarget {

    void onDrop(PieceView.DragSource source);

    boolean isOnTarget(float CoorX, float CoorY);

    DropView getDropView();

    void showBound();

    void dismissBound();

    void showShadowCover();

    void dismissShadowCover();

    void correctPhotoPosition();

    /**
     * 将DropTarget的属性抽象 提高可复用性
     */
    class DropView {
        private Piece piece;

        /**
         * drop部分与parent的相对尺寸
         */
        private RectF boundRelaParent;

        public DropView(Piece piece, RectF boundRelaParent) {
            this.piece = piece;
            this.boundRelaParent = boundRelaParent;
        }


        public Piece getPiece() {
            return piece;
        }

        public void setPiece(Piece piece) {
            this.piece = piece;
        }

        public RectF getBoundRelaParent() {
            return boundRelaParent;
        }

        public void setBoundRelaParent(RectF boundRelaParent) {
            this.boundRelaParent = boundRelaParent;
        }
    }
}
