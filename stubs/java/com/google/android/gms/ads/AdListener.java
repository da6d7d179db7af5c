/** Stand-in for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
