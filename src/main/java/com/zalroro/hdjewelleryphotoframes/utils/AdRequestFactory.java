package com.zalroro.hdjewelleryphotoframes.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.zalroro.hdjewelleryphotoframes.R;

public class AdRequestFactory {
    /**
     * Where the camera writes the photo it takes; set when the camera is started.
     */
    public static Uri pendingCaptureUri;

    /**
     * The frames that the editor offers; index 0 is the default.
     */
    public static int[] frameResources = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4};

    /**
     * Uses Toast, so it has to be called on a thread with a Looper, normally the main one.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
