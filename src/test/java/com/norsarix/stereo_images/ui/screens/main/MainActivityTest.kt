/*
 * Robolectric tests start the main activity through startMain and check what it shows and how it
 * reacts. They cover the first screen's toolbar, bottom tabs and first list row, which banner view
 * is visible under the default and a Russian locale, and how drawer items and Back presses behave.
 * The default locale is restored after each test because bannerSlotFollowsTheLocale changes it,
 * and later tests would otherwise start under Russian. After any animated drawer change, a test
 * calls settle before it asserts the drawer's state.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.shownList
import com.norsarix.stereo_images.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so this holds the locale that test began with.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** Runs the drawer's slide to its end: it advances as the view is drawn. */
    private fun settle(drawer: DrawerLayout) = repeat(20) {
        // Twenty rounds of 50 ms give the drawer up to one second of looper time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // A 1×1 bitmap is enough to run the draw pass without keeping any pixels.
        drawer.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun startShowsToolbarNavigationAndImagesPage() {
        val activity = startMain().get()

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Stereo Images", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // Each index is mapped to its title, so the order of the tabs is checked as well as their
        // names.
        assertEquals(listOf("Images", "Generation", "Favorites", "Help"), (0 until menu.size()).map { menu.getItem(it).title })
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.pager_tabs).currentItem)
        val row = activity.shownList().getChildAt(0)
        assertEquals("Image #1", row.findViewById<TextView>(R.id.txt_name).text)
    }

    @Test
    fun bannerSlotFollowsTheLocale() {
        var activity = startMain().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ad_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.banner_ad_view).visibility)

        // startMain is called again after the change, so a fresh activity starts under the Russian
        // locale.
        Locale.setDefault(Locale("ru", "RU"))
        activity = startMain().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_ad_view).visibility)
    }

    @Test
    fun drawerItemsSwitchTabsAndBackClosesDrawerThenAsksThenLeaves() {
        val activity = startMain().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val pager = activity.findViewById<ViewPager2>(R.id.pager_tabs)

        // Passing false skips the animation, so the drawer is open at once and needs no settle
        // before the assertion.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // This runs the help item as a tap would; the test expects it to select page 3, which
        // matches Help's place in the bottom menu, and to close the drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_help, 0)
        settle(drawer)
        assertEquals(3, pager.currentItem)
        assertEquals("Stereo Images - help", activity.title)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, the first Back only closes it: the activity is not finishing and
        // no toast is shown.
        activity.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // Once the drawer is closed, one Back shows a toast and a second Back finishes the
        // activity.
        activity.onBackPressed()
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
