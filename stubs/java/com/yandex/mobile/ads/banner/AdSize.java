/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.banner;

public final class AdSize {
    private AdSize() {
    }

    /**
     * Width ignored; the SDK sizes from it.
     */
    public static AdSize stickySize(int width) {
        return new AdSize();
    }
}
