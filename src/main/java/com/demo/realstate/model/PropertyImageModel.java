/*
 * Wraps one picked bitmap. The constructor sets it and only a getter reads it back.
 */
package com.demo.realstate.model;

import android.graphics.Bitmap;

/** One picked property picture. */
public class PropertyImageModel {
    private Bitmap imageBitmap;

    public PropertyImageModel(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public Bitmap getImageBitmap() { return imageBitmap; }
}
