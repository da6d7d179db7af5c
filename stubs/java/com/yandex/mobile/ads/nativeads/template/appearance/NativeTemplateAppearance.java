/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class NativeTemplateAppearance {
    public static final class Builder {
        public Builder withBannerAppearance(BannerAppearance appearance) {
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance();
        }
    }
}
