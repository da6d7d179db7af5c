/*
 * Declares the ad operations every ad network implements, and picks the network from the device's
 * default locale.
 */
package com.norsarix.stereo_images.models.ads

import android.app.Activity
import android.view.View
import com.norsarix.stereo_images.utils.Logger
import java.util.Locale

abstract class Ads {
    /**
     * Passing null, the default, makes AdmobAds look the view up in the activity.
     */
    abstract fun initBanner(view: View? = null)
    abstract fun initNative(view: View? = null)
    abstract fun initInterstitial()
    abstract fun loadInterstitial()
    abstract fun showInterstitial()
    abstract fun showInterstitialWithCounter(count: Int, withFirst: Boolean = true)
    abstract fun initRewarded(onSuccess: () -> Unit)
    abstract fun loadRewarded()
    abstract fun showRewarded()

    companion object {
        // The default locale is read at each call, so a locale change affects only later create
        // calls.
        fun create(activity: Activity, logger: Logger): Ads {
            val blocked = listOf("RU", "KZ", "BY")
            val language = listOf("ru")
            val country = Locale.getDefault().country
            val currentLanguage = Locale.getDefault().language
            // Either test is enough. Country "KZ" with language "en" gives YandexAds, and so does
            // country "US" with language "ru". Country "US" with language "en" gives AdmobAds.
            return if (country in blocked || currentLanguage in language) {
                YandexAds(activity, logger)
            } else {
                AdmobAds(activity, logger)
            }
        }
    }
}
