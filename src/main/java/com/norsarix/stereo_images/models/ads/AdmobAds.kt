/*
 * Shows Google Mobile Ads banner, native, interstitial and rewarded formats for one activity,
 * behind the Ads contract. Banner and native ads load straight into views found by ID.
 * Interstitial and rewarded ads follow an init, load, show order. The init methods build the
 * callbacks that the load methods hand to the SDK, so calling load first throws for an
 * uninitialized lateinit property. Loaded full-screen ads sit in nullable fields that the
 * callbacks set, clear and refill, and a show call with no loaded ad does nothing.
 */
package com.norsarix.stereo_images.models.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.utils.Logger

class AdmobAds(private val activity: Activity, private val logger: Logger): Ads() {

    private lateinit var interstitialAdLoadCallback: InterstitialAdLoadCallback
    private lateinit var fullScreenContentCallback: FullScreenContentCallback
    private lateinit var rewardedAdLoadCallback: RewardedAdLoadCallback
    private lateinit var onUserEarnedRewardListener: OnUserEarnedRewardListener

    /**
     * Counts every call to showInterstitialWithCounter for the life of this object and is never
     * reset.
     */
    private var interstitialCounter = 0
    /**
     * Holds the ready interstitial, or null while none has loaded, after a failed load, or once
     * one has been shown.
     */
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null

    override fun initBanner(view: View?) {
        // A given view is searched first. If it is null or lacks the ID, the activity's layout is
        // searched instead, so the banner must exist in one of them.
        val adView = view?.findViewById<AdView>(R.id.ad_view) ?: activity.findViewById<AdView>(R.id.ad_view)
        adView.visibility = View.VISIBLE
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun initNative(view: View?) {
        val nativeAdView = view?.findViewById<NativeAdView>(R.id.native_ad_view) ?: activity.findViewById(R.id.native_ad_view)
        // The native view is made visible and filled only when an ad arrives. On failure it is
        // left as it was, and the error code and message are logged.
        val adLoader = AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
            .forNativeAd { ad ->
                nativeAdView.visibility = View.VISIBLE
                populateNativeAdView(ad, nativeAdView)
                logger.d("Native onAdLoaded")
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logger.d("Native onAdFailedToLoad ${adError.code}:${adError.message}")
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun initInterstitial() {
        fullScreenContentCallback = object: FullScreenContentCallback() {
            // Dropping the shown ad and starting the next load as soon as it appears means a fresh
            // interstitial is usually ready by the next show call.
            override fun onAdShowedFullScreenContent() {
                logger.d("Ad was showed.")
                interstitialAd = null
                loadInterstitial()
            }
        }

        interstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                logger.d("Ad was loaded.")
                interstitialAd = ad
                // Attaching the callback to each loaded ad is what lets a shown ad trigger its own
                // replacement.
                interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                logger.e(adError.message)
                // Clearing on failure makes later show calls do nothing until a load succeeds, and
                // no new load is started here.
                interstitialAd = null
            }
        }
    }

    override fun loadInterstitial() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_id), AdRequest.Builder().build(), interstitialAdLoadCallback)
    }

    override fun showInterstitial() {
        interstitialAd?.show(activity)
    }

    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        // The counter is always advanced, even when the first-show condition already holds
        val isFirst = interstitialCounter == 0 && withFirst
        // With count 3 and withFirst true, ads show on calls 1, 3, 6, 9 and so on. With withFirst
        // false, they show on calls 3, 6, 9. A count of zero makes the modulo throw
        // ArithmeticException.
        val isCountReached = (++interstitialCounter) % count == 0
        if (isFirst || isCountReached) {
            // A call whose turn comes up while no ad is loaded still advances the counter, so that
            // show is skipped rather than deferred.
            interstitialAd?.show(activity)
        }
    }

    override fun initRewarded(onSuccess: () -> Unit) {
         rewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(e: LoadAdError) {
                logger.e("ADS: onRewardedAdFailedToLoad (${e.message})")
                // Clearing on failure makes showRewarded do nothing until a later load succeeds.
                rewardedAd = null
            }
            override fun onAdLoaded(ad: RewardedAd) {
                logger.d("ADS: onRewardedAdLoaded")
                rewardedAd = ad
            }
        }
         // Earning the reward clears the used ad and starts loading the next one before onSuccess
         // runs, so onSuccess runs once per earned reward.
         onUserEarnedRewardListener = OnUserEarnedRewardListener {
             logger.d("ADS: Ad was rewarded.")
             rewardedAd = null
             loadRewarded()
             onSuccess()
         }
    }

    override fun loadRewarded() {
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_id), AdRequest.Builder().build(), rewardedAdLoadCallback)
    }

    override fun showRewarded() {
       rewardedAd?.show(activity, onUserEarnedRewardListener)
    }

    /**
     * Registers each asset view on the NativeAdView by its layout ID, then fills every asset the
     * ad has and hides the ones it lacks. A missing body, call to action, rating or advertiser
     * becomes INVISIBLE and keeps its space. A missing icon or media becomes GONE and gives its
     * space up.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        // Set the media view.
        adView?.mediaView = adView?.findViewById(R.id.ad_media)
        // Set other ad assets.
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_app_icon)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)

        (adView?.headlineView as? TextView)?.text = nativeAd.headline

        adView?.mediaView?.visibility =
            if (nativeAd.mediaContent != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Media content is set only when the ad has it, which matches the visibility chosen just
        // above.
        nativeAd.mediaContent?.let { adView?.mediaView?.setMediaContent(it) }

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView?.bodyView?.visibility = View.INVISIBLE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView?.iconView?.visibility = View.GONE
        } else {
            (adView?.iconView as? ImageView)?.setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView?.iconView?.visibility = View.VISIBLE
        }


        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView?.starRatingView as? RatingBar)?.rating = nativeAd.starRating!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView?.advertiserView as? TextView)?.text = nativeAd.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView?.setNativeAd(nativeAd)
    }

    companion object {
        /**
         * Starts the Mobile Ads SDK for the given context. The completion callback only logs, and
         * it uses a new Logger because the companion has no instance of its own.
         */
        fun init(context: Context) {
            MobileAds.initialize(context) {
                Logger().d("Admob ads initialized")
            }
        }
    }

}
