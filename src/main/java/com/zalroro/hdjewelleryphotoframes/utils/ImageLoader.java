/*
 * Opens the Uri through the context's content resolver and decodes the whole stream into one
 * Bitmap.
 */
package com.zalroro.hdjewelleryphotoframes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    /**
     * Decodes the image at a file:// or content:// Uri.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws FileNotFoundException, IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            // Runs whether decoding returns or throws, so the opened stream is closed on both
            // paths.
            inputStream.close();
        }
    }
}
