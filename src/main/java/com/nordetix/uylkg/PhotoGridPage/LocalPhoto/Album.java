package com.nordetix.uylkg.PhotoGridPage.LocalPhoto;

import java.util.List;

/**
 * A named group of photos, usually one folder on the device.
 */
public class Album {
    private final String name;
    private final List<Photo> photos;

    public Album(String name, List<Photo> photos) {
        this.name = name;
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
