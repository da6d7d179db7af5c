/*
 * Opens the help tab, which is ViewPager2 page "f3", and reads the HTML its WebView was last given
 * through loadData. The same English heading is expected under the default locale and under
 * German. The default locale is restored after each test because the test changes it JVM-wide.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.idleUntil
import com.norsarix.stereo_images.startMain
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {

    /**
     * Captured before the test changes the default, and put back in restoreLocale.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun helpPage(): String {
        val activity = startMain().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_help
        // The WebView exists only once the page's view has been created.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f3")?.view != null }
        val webView = activity.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<WebView>(R.id.webview)
        return shadowOf(webView).lastLoadData.data
    }

    @Test
    fun helpTabLoadsTheLanguagePageElseTheEnglishOne() {
        assertTrue(helpPage().contains("<h2>Stereo Images</h2>"))

        // A new MainActivity is started, so the help page is loaded again under the German locale.
        Locale.setDefault(Locale.GERMANY)
        assertTrue(helpPage().contains("<h2>Stereo Images</h2>"))
    }
}
