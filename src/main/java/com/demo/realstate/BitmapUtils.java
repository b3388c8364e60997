package com.demo.realstate;

import android.content.Context;
import android.net.Uri;

import com.demo.realstate.extra.FileUtils;

/** File path of a picked picture; the work is FileUtils.getPath. */
public class BitmapUtils {

    /**
     * Returns null when the resolver finds no row for the uri.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
