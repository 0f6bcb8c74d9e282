package com.nordetix.uylkg.bean;

/**
 * A collage layout: the photo's shape and the panes it is split into.
 */
public class PhotoTemplate {
    private final float ratio;
    private final PhotoPane photoPaneRoot;

    public PhotoTemplate(float ratio, PhotoPane photoPaneRoot) {
        this.ratio = ratio;
        this.photoPaneRoot = photoPaneRoot;
    }

    /**
     * Height over width.
     */
    public float getRatio() {
        return ratio;
    }

    public PhotoPane getPhotoPaneRoot() {
        return photoPaneRoot;
    }
}
