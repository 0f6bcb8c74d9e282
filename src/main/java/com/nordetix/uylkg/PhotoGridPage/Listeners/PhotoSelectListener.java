package com.nordetix.uylkg.PhotoGridPage.Listeners;

import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Photo;

/**
 * Told when a photo in the grid is marked or unmarked.
 */
public interface PhotoSelectListener {

    void onPhotoSelected(Photo photo, boolean selected);
}
