// Stand-in for the ad SDK's InterstitialAd: no ad service is reachable here (see README), so no
// ad is ever loaded and callers take their no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** The SDK's "no fill" error code. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This fails at once, inside the call, whereas the SDK reports back later, asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
