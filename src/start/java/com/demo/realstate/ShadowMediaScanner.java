package com.demo.realstate;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * Stand-in for the device's media scanner, which Robolectric (the app's host) lacks. Android asks it to turn the
 * camera's file: Uri into a media Uri before the camera opens; here the file stays where it is and its own Uri is the
 * answer. The rest of MediaStore keeps Robolectric's shadow.
 */
@Implements(MediaStore.class)
public class ShadowMediaScanner extends ShadowMediaStore {

    /**
     * Returns the file's own file: Uri, so the camera intent's EXTRA_OUTPUT stays a plain path
     * that a test can write to directly.
     */
    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
