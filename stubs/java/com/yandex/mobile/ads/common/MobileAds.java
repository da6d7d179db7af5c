/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    /** Calls the listener at once. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
