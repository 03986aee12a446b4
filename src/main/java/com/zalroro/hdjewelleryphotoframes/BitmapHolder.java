package com.zalroro.hdjewelleryphotoframes;

import android.graphics.Bitmap;

/**
 * Holds the latest picked or captured photo for the editor.
 */
public class BitmapHolder {
    /**
     * One shared slot: each setImage replaces the last bitmap, and getImage returns null until the
     * first set.
     */
    private static Bitmap image;

    public static void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public static Bitmap getImage() {
        return image;
    }
}
