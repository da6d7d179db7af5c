/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the load listener, if one was set. */
    public void loadAd(NativeAdRequestConfiguration configuration) {
        // Fails at once; the SDK answers asynchronously.
        if (listener != null) {
            listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
        }
    }
}
