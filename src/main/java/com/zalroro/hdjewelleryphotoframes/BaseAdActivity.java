package com.zalroro.hdjewelleryphotoframes;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the screens that show an interstitial ad between their jobs.
 */
public class BaseAdActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial, and has it load when load is true.
     */
    protected void loadInterstitial(boolean load) {
        // Must run before showInterstitialWithDelay, whose delayed task reads interstitialAd and
        // would throw a NullPointerException if it were still null.
        interstitialAd = new InterstitialAd(this);
        if (load) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Shows the message at once, then after a short delay closes it and shows the interstitial if
     * one has loaded.
     */
    protected void showInterstitialWithDelay(String message) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, message);
        // The task runs on the main looper 1500 ms later. If no ad has loaded by then, the dialog
        // just closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 1500);
    }
}
