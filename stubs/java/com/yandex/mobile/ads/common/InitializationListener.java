/** Stand-in for the Yandex Mobile Ads SDK, which cannot be had here. */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
