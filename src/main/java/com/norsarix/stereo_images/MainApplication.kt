/*
 * Runs once when the app process starts: it turns on analytics and activity tracking, initializes
 * both ad SDKs, and only then builds the AppInjection that the rest of the code reads through the
 * companion object.
 */
package com.norsarix.stereo_images

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.norsarix.stereo_images.injection.AppInjection
import com.norsarix.stereo_images.models.ads.AdmobAds
import com.norsarix.stereo_images.models.ads.YandexAds
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MainApplication: MultiDexApplication() {

    companion object {
        /**
         * Lateinit, so reading it before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var injection: AppInjection
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, a process whose name differs from the package name gets its own
            // WebView data directory suffix, because WebView does not allow several processes to
            // share one data directory.
            if (packageName != Application.getProcessName()) WebView.setDataDirectorySuffix("metrica")
        }
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

        AdmobAds.init(this)
        YandexAds.init(this)

        injection = AppInjection(this)
    }
}
