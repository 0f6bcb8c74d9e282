/*
 * Finds downloaded filters by listing the folders directly under AppPaths.FILTER_DIR. It deletes
 * one by removing its folder tree and the zip named after it.
 */
package com.nordetix.uylkg.bean;

import com.nordetix.uylkg.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One downloaded filter: its unpacked folder in AppPaths.FILTER_DIR, beside its zip.
 */
public class FilterBundle {
    private final File folder;

    FilterBundle(File folder) {
        this.folder = folder;
    }

    public static List<FilterBundle> listDownloaded() {
        List<FilterBundle> bundles = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list is then empty.
        File[] files = new File(AppPaths.FILTER_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Zips and other plain files are skipped; only folders count.
                if (file.isDirectory())
                    bundles.add(new FilterBundle(file));
            }
        }
        return bundles;
    }

    public String getName() {
        return folder.getName();
    }

    /**
     * Removes the folder and its zip.
     */
    public void delete() {
        deleteFile(folder);
        // The zip name is the folder path plus ".zip": folder "a/b" removes "a/b.zip".
        new File(folder.getPath() + ".zip").delete();
    }

    private static void deleteFile(File file) {
        // Children go first because File.delete fails on a directory that is not empty. For a
        // plain file listFiles is null and the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteFile(child);
        }
        file.delete();
    }
}
