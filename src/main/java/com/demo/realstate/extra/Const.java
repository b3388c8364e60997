/*
 * Holds global mutable permission-granted flags plus distinct request codes for gallery and camera
 * permission requests.
 */
package com.demo.realstate.extra;

public class Const {
    public static boolean PERMISSION_CAMERA_GRANTED = false;
    public static boolean PERMISSION_GALLERY_GRANTED = false;

    public static final int PERMISSION_GALLERY = 1;
    public static final int PERMISSION_CAMERA = 2;
}
