/*
 * Stateless helpers shared by the utilities and screens: encoding (Java serialization as Base64,
 * MD5 names), version ordering, file work (unzip and a stream copy that PhotoCopyTask also uses)
 * and app integration (package info, media scanning, sharing via MarketUtils). Checked exceptions
 * that cannot be handled are rethrown as IllegalStateException; deserialize instead maps any
 * failure to null, and unzip and copy pass IOException to the caller.
 */
package com.nordetix.uylkg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Base64;

import com.nordetix.moreapp.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ShareUtils {
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic record; the app's own package is looked up, so
            // NameNotFoundException is not expected and becomes an unchecked exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Java serialization as Base64 text.
     */
    public static String serialize(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffered bytes into the array before it is read.
            out.close();
            // NO_WRAP keeps the text on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for text that serialize did not make.
     */
    public static Object deserialize(String data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(data, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            // Bad Base64, truncated data and an unknown class all end here as null.
            return null;
        }
    }

    /**
     * A file name for a URL: the hex MD5 of it.
     */
    public static String hashName(String url) {
        try {
            // UTF-8 makes the digest independent of the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Signum 1 reads the 16 bytes as a positive number, and %032x pads with leading zeros,
            // so the name is always 32 hex digits even when the digest starts with a zero byte.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dotted version names part by part as numbers, so 1.10 is above 1.9. A missing
     * part counts as 0, and each part counts only its leading digits.
     */
    public static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; 1.10 becomes the parts 1 and 10.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Runs to the longer list, so 1.0.1 against 1.0 compares 1 with a missing part, 0, in the
        // third place.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Only the sign matters: 1.10 against 1.9 compares 10 with 9 and returns a positive
            // value.
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Drops everything from the first non-digit on: 3rc1 gives 3, and rc gives an empty
        // string, which counts as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        // A part longer than a long can hold makes parseLong throw NumberFormatException.
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static DisplayImageOptions.Builder newImageOptions() {
        // Returned unbuilt so callers can add their own options before build().
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Unpacks a zip into a folder.
     */
    public static void unzip(File zipFile, File folder) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            // Each getNextEntry moves the stream to the start of that entry's data, which the loop
            // body then reads.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come without its folders listed, so the parent is made first.
                file.getParentFile().mkdirs();
                // copy closes only the output, leaving the zip stream open for the next entry;
                // reads stop at the end of this entry, not of the archive.
                copy(in, new FileOutputStream(file));
            }
        } finally {
            // In finally, so an IOException from any entry still releases the archive.
            in.close();
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Only the n bytes actually read are written, since the last read may fill less than the 8
        // KB buffer.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        // The input stays open; the caller owns it and must close it.
        out.close();
    }

    /**
     * Adds a saved photo to the device's album.
     */
    public static void saveToGallery(Context context, String path) {
        // With a null callback the scan runs in the background and nothing waits for it.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Shares the image to the app, or opens the app's store page when it is missing.
     */
    public static void shareToApp(Context context, String packageName, Uri uri) {
        // Checking first means MarketUtils.shareToApp's not-installed exception is not expected
        // here; a missing app gets its store page instead.
        if (isAppInstalled(context, packageName)) {
            // Null text: only the image is sent.
            MarketUtils.shareToApp(context, packageName, uri, null);
        } else {
            MarketUtils.openMarket(context, packageName);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}
