package com.nordetix.uylkg.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One area of a template, as fractions 0..1 of the photo's width and height. A pane with no
 * children is a leaf that holds a photo.
 */
public class PhotoPane implements Serializable {
    private static final long serialVersionUID = 1L;

    public float left;
    public float top;
    public float right;
    public float bottom;
    public List<PhotoPane> children = new ArrayList<PhotoPane>();

    public PhotoPane(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean contains(float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * The deepest pane that contains the point (given in fractions), or null when this pane does
     * not contain it.
     */
    public PhotoPane findPane(float x, float y) {
        if (!contains(x, y)) {
            return null;
        }
        for (PhotoPane child : children) {
            PhotoPane found = child.findPane(x, y);
            if (found != null) {
                return found;
            }
        }
        return this;
    }
}
