// Stand-in for the ads SDK's interstitial ad, with only the members that BaseAdActivity calls. No
// ad network is joined, so it never has an ad loaded and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Takes no argument in this stub, unlike the ads SDK, whose loadAd takes an AdRequest.
     */
    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
