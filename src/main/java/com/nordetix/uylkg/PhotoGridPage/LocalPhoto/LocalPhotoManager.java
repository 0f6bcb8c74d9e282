package com.nordetix.uylkg.PhotoGridPage.LocalPhoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore and groups them into albums by folder name.
 */
public class LocalPhotoManager {
    private static LocalPhotoManager instance;
    private final Context context;
    private List<Photo> allPhotos;
    private List<Album> albums;

    private LocalPhotoManager(Context context) {
        this.context = context;
        load();
    }

    public static synchronized LocalPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPhotoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Every photo, newest first.
     */
    public List<Photo> getAllPhotos() {
        return allPhotos;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * Reloads the photos and tells listeners with UPDATE_PHOTO_SET.
     */
    public void notifyPhotoChange() {
        load();
        MessageDeliverHelper.getInstance().deliver(new DeliverMessage(MessageDeliverHelper.MessageTag.UPDATE_PHOTO_SET, null));
    }

    private void load() {
        List<Photo> photos = new ArrayList<>();
        Map<String, Album> albumMap = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query gives null when no media provider answers.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Photo photo = new Photo(cursor.getString(0));
                String albumName = cursor.getString(1);
                Album album = albumMap.get(albumName);
                if (album == null) {
                    album = new Album(albumName, new ArrayList<Photo>());
                    albumMap.put(albumName, album);
                }
                album.getPhotos().add(photo);
                photos.add(photo);
            }
            cursor.close();
        }
        // New lists replace the old ones, so readers never see a half-filled list.
        allPhotos = photos;
        albums = new ArrayList<>(albumMap.values());
    }
}
