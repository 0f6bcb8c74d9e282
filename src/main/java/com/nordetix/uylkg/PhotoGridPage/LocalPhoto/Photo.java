package com.nordetix.uylkg.PhotoGridPage.LocalPhoto;

/**
 * One image on the device, known by its file path.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
