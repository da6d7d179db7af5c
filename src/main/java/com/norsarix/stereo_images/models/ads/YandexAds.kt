/*
 * Wraps the Yandex Mobile Ads SDK behind the Ads base class for four formats: a banner, a native
 * template banner, an interstitial and a rewarded ad, each tied to the host activity and an ad
 * unit id taken from string resources. Banner and native ads start loading as soon as their init
 * method runs. Interstitial and rewarded ads need their init method first, then a load call, and
 * they reload themselves from onAdShown after each display. Each SDK call inside the methods is
 * wrapped so that exceptions are logged rather than thrown.
 */
package com.norsarix.stereo_images.models.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.utils.Logger
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class YandexAds(private val activity: Activity, val logger: Logger) : Ads() {
    /**
     * Set to true after the first initBanner call, so the unit id and size are applied only on
     * that call; later calls only re-attach the listener and reload.
     */
    private var bannerInit = false
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Counts every showInterstitialWithCounter call for the life of this instance and is never
     * reset, whether or not an ad was actually shown.
     */
    private var interstitialCounter = 0

    companion object {
        /**
         * Starts the SDK; the completion callback uses a new Logger because the companion has no
         * access to an instance's logger.
         */
        fun init(context: Context) {
            MobileAds.initialize(context) {
                Logger().d("Yandex ads initialized")
            }
        }
    }

    override fun initBanner(view: View?) {
        try {
            // findViewById on the given view returns null when the id is absent, so the elvis
            // falls back to the activity's layout in that case as well as when view is null.
            val adView = view?.findViewById(R.id.banner_ad_view) ?: activity.findViewById<BannerAdView>(R.id.banner_ad_view)
            adView.visibility = View.VISIBLE
            if (!bannerInit) {
                adView.setAdUnitId(activity.getString(R.string.yandex_banner_id))
                adView.setAdSize(AdSize.stickySize(-1))
            }
            bannerInit = true
            // A new listener replaces the old one on each call; only the load results are logged.
            adView.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Banner onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Banner onAdFailedToLoad ${error.code}:${error.description}")
                }

                override fun onAdClicked() {
                }

                override fun onLeftApplication() {
                }

                override fun onReturnedToApplication() {
                }

                override fun onImpression(impressionData: ImpressionData?) {
                }
            })
            // Each call sends a fresh request, so calling initBanner again reloads the banner in
            // the same view.
            adView.loadAd(AdRequest.Builder().build())
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun initNative(view: View?) {
        try {
            // Same lookup order as the banner: the given view first, then the activity.
            val nativeAdView =
                view?.findViewById(R.id.native_banner_ad_view) ?: activity.findViewById<NativeBannerView>(
                    R.id.native_banner_ad_view
                )

            // Apply view template appearance
            nativeAdView.applyAppearance(
                NativeTemplateAppearance.Builder()
                    .withBannerAppearance(
                        BannerAppearance.Builder()
                            .setBorderColor(Color.TRANSPARENT)
                            .build()
                    )
                    .build()
            )

            // Loading ad
            val adLoader = NativeAdLoader(activity)

            // Creating ad request configuration for a view template
            val adRequestConfiguration =
                NativeAdRequestConfiguration.Builder(activity.getString(R.string.yandex_native_id))
                    .build()

            // Setting ad loading listener
            adLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                // Unlike the banner, which is made visible before loading, the native view is made
                // visible only when an ad arrives.
                override fun onAdLoaded(nativeAd: NativeAd) {
                    // This inner catch lets a failure while binding the ad be logged, and the
                    // success message is still logged after it.
                    try {
                        nativeAdView.visibility = View.VISIBLE
                        nativeAdView.setAd(nativeAd)
                    } catch (ex: Exception) {
                        logger.e(ex)
                    }
                    logger.d("Native onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
                }
            })

            // Start loading ad from specified adRequestConfiguration
            adLoader.loadAd(adRequestConfiguration)
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun initInterstitial() {
        try {
            // Each call replaces any earlier instance, and the new one has no ad until
            // loadInterstitial runs.
            interstitialAd = InterstitialAd(activity)
            interstitialAd?.setAdUnitId(activity.getString(R.string.yandex_interstitial_id))
            interstitialAd?.setInterstitialAdEventListener(object : InterstitialAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Interstitial onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Interstitial onAdFailedToLoad ${error.code}:${error.description}")
                }

                override fun onAdShown() {
                    logger.d("Interstitial was shown.")
                    // Requests the next ad right after a display so that a later show has one
                    // ready.
                    loadInterstitial()
                }

                override fun onAdDismissed() {
                }

                override fun onAdClicked() {
                }

                override fun onLeftApplication() {
                }

                override fun onReturnedToApplication() {
                }

                override fun onImpression(impressionData: ImpressionData?) {
                }
            })
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun loadInterstitial() {
        try {
            // With a nullable Boolean, a missing ad gives null, which is not false, so no load
            // happens; an ad that is already loaded is also skipped.
            if (interstitialAd?.isLoaded == false) {
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun showInterstitial() {
        try {
            // There is no isLoaded check here, and a null ad makes the ?. call do nothing.
            interstitialAd?.show()
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    /**
     * count must be nonzero because it is used as a divisor. Example with count 3 and withFirst
     * true: call 1 sees counter 0 and shows; calls 2 and 3 raise the counter to 2 and 3, and 3 % 3
     * == 0 shows again; the next show comes at call 6. With withFirst false, the first show is at
     * call 3.
     */
    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        var need = interstitialCounter == 0 && withFirst
        interstitialCounter++
        need = need || interstitialCounter % count == 0
        if (need) {
            try {
                interstitialAd?.show()
            } catch (ex: Exception) {
                logger.e(ex)
            }
        }
    }

    /**
     * onSuccess is captured by the listener and runs only from onRewarded, not when the ad is
     * shown or dismissed.
     */
    override fun initRewarded(onSuccess: () -> Unit) {
        try {
            rewardedAd = RewardedAd(activity)
            rewardedAd?.setAdUnitId(activity.getString(R.string.yandex_rewarded_id))
            rewardedAd?.setRewardedAdEventListener(object : RewardedAdEventListener {
                override fun onAdLoaded() {
                    logger.d("Rewarded onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Rewarded onAdFailedToLoad ${error.code}:${error.description}")
                }

                override fun onAdShown() {
                    logger.d("Rewarded was shown.")
                    // Same reload-after-display pattern as the interstitial; loadRewarded skips
                    // the request if an ad is still loaded.
                    loadRewarded()
                }

                override fun onAdDismissed() {
                }

                override fun onAdClicked() {
                }

                override fun onLeftApplication() {
                }

                override fun onReturnedToApplication() {
                }

                override fun onRewarded(reward: Reward) {
                    logger.d("Rewarded was rewarded.")
                    onSuccess()
                }

                override fun onImpression(impressionData: ImpressionData?) {
                }
            })
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun loadRewarded() {
        try {
            // A null ad yields null rather than false, so nothing loads until initRewarded has
            // created the instance.
            if (rewardedAd?.isLoaded == false) {
                rewardedAd?.loadAd(AdRequest.Builder().build())
            }
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }

    override fun showRewarded() {
        try {
            rewardedAd?.show()
        } catch (ex: Exception) {
            logger.e(ex)
        }
    }
}
