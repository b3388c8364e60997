/*
 * Turns a picked image Uri into a filesystem path by reading the media store's data column, and
 * decodes a path into a Bitmap.
 */
package com.demo.realstate.extra;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/** File path of a picked picture and its Bitmap. */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        // A file: Uri already carries the path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The result stays null when the resolver returns no cursor or no rows; any cursor
        // returned is closed either way.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap uploadphoto(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
