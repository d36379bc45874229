/*
 * Maps a picked image Uri to something the image loader can open. Document Uris are resolved by
 * their id, content Uris through the data column, and file Uris to their path. Anything else is
 * passed through as a string, and isLocal then tells a device path from a web address.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path, and tells a local path from a web address.
 */
public final class ImageUtils {

    /**
     * The file behind a KitKat document, content or file Uri; any other Uri, such as a web
     * address, comes back as it is. Null when the content has no file.
     */
    public static String getPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, so split[1] is the part after the colon; for
            // example, "x:Pictures/a.jpg" gives "Pictures/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Documents from external storage map straight to a path under the external
                // storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // Any other document provider is looked up as a media image whose _id is the part
            // after the colon.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
                    new String[] {split[1]});
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return uri.toString();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // Only the _data column is queried. The first row's value becomes the path, and null is
        // returned when the cursor is null or has no rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"_data"}, selection, args, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** True for a path on the device, false for a web address, which the callers download. */
    public static boolean isLocal(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }
}
