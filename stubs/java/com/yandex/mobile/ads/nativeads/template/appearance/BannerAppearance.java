/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class BannerAppearance {
    public static final class Builder {
        public Builder setBorderColor(int color) {
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance();
        }
    }
}
