/*
 * Checks StereoImage's path-based rules and how the ads provider is chosen from the default
 * locale. The ads test changes the JVM-wide default locale, so the test class saves it and puts it
 * back after each test.
 */
package com.norsarix.stereo_images.models

import android.app.Activity
import com.norsarix.stereo_images.models.ads.Ads
import com.norsarix.stereo_images.models.ads.AdmobAds
import com.norsarix.stereo_images.models.ads.YandexAds
import com.norsarix.stereo_images.utils.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Captured when the test instance is built, before any test body changes the default.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun onlyImagesSavedOnTheDeviceCanBeDeletedAndServerOnesHaveTheirOwnThumbnail() {
        val asset = StereoImage(path = "file:///android_asset/images/1.jpg")
        val server = StereoImage(path = "http://127.0.0.1/images/1.jpg")
        val saved = StereoImage(path = "/data/files/images/u1.jpg")

        // Only a plain file path counts as deletable; asset and http paths do not.
        assertEquals(listOf(false, false, true), listOf(asset, server, saved).map { it.canDelete() })
        // A server path gets "-thumb" inserted before the extension, while a saved image is its
        // own thumbnail.
        assertEquals("http://127.0.0.1/images/1-thumb.jpg", server.getThumbnailPath())
        assertEquals(saved.path, saved.getThumbnailPath())
        // With no dateViewed, the given fallback text comes back unchanged.
        assertEquals("not viewed", saved.getAgoViewedTimeString("not viewed"))
    }

    @Test
    fun adsProviderFollowsCountryOrLanguage() {
        // The activity is built but not taken through its lifecycle.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        Locale.setDefault(Locale("en", "KZ"))
        // Kazakhstan with English, and Russian in Germany, both give YandexAds, so the country or
        // the language alone is enough to pick it. German in Germany matches neither and gives
        // AdmobAds.
        assertTrue(Ads.create(activity, Logger()) is YandexAds)
        Locale.setDefault(Locale("ru", "DE"))
        assertTrue(Ads.create(activity, Logger()) is YandexAds)
        Locale.setDefault(Locale.GERMANY)
        assertTrue(Ads.create(activity, Logger()) is AdmobAds)
    }
}
