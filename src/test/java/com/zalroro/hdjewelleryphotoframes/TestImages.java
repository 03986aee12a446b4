/*
 * Helpers the screen tests share: they write solid-colour PNGs, read one pixel back from a file or
 * an ImageView, and unpack the share intent an activity last started.
 */
package com.zalroro.hdjewelleryphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Solid-colour images in the app folder, told apart by their colour, and the shares of them. */
class TestImages {
    static File appFolder() {
        // Computed on each call, so it follows any external storage directory a test sets through
        // ShadowEnvironment.
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    static File write(File dir, String name, int color) throws IOException {
        // A failing mkdirs is ignored here, leaving the FileOutputStream below to throw.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixel(file) returns exactly the colour written, unlike the JPEGs
            // the app saves.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int pixel(File file) {
        return BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0);
    }

    static int pixel(ImageView view) {
        // Throws ClassCastException unless the view's drawable is a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** The ACTION_SEND that the activity last started in a chooser with that title. */
    static Intent sharedIntent(Activity activity, String title, String type) {
        // Taking the next started activity consumes it, so a later call sees the activity started
        // after this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send;
    }
}
