/*
 * Hosts the main screen, where a bottom navigation bar drives a ViewPager2 that cannot be swiped.
 * The pages are indexed by GroupType ordinal, and the toolbar title follows the selected group.
 * selectMenu sets the bar's item, which fires onNavigationItemSelected and then selectGroup, so
 * the page and title follow from a single call. Image paths returned through onActivityResult go
 * to the one registered SelectImageListener, tagged by the request code's GenerateImageType. Back
 * first closes the drawer, then needs a second press within Constants.EXIT_DELAY to leave.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.norsarix.stereo_images.Constants
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.GenerateImageType
import com.norsarix.stereo_images.models.GroupType
import com.norsarix.stereo_images.ui.screens.base.BaseActivity

import androidx.core.view.GravityCompat
import androidx.viewpager2.widget.ViewPager2

import java.util.Date

class MainActivity : BaseActivity(), NavigationBarView.OnItemSelectedListener {

    /**
     * Receives a picked image path together with which slot it is for, background or mask, as
     * decided in onActivityResult.
     */
    interface SelectImageListener {
        fun onSelect(path: String, type: GenerateImageType)
    }

    /**
     * Lazy, so findViewById runs only after setContentView in onCreate; reading this earlier would
     * find no view and fail on the non-null type.
     */
    private val bottomNavigation: BottomNavigationView by lazy {
        findViewById<BottomNavigationView>(R.id.bottom_navigation)
    }

    private val viewPager: ViewPager2 by lazy {
        findViewById<ViewPager2>(R.id.pager_tabs)
    }

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press compare against epoch time.
     */
    private var exitTime: Long = 0

    /**
     * Only one listener is held; a later assignment replaces the earlier one, and null drops
     * results silently.
     */
    var selectImageListener: SelectImageListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initToolbar(false)
        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just on creation; nothing happens when ads is null.
        ads?.initBanner()
    }

    private fun initViews() {
        bottomNavigation.setOnItemSelectedListener(this)

        viewPager.adapter = MainTabAdapter(this)
        // Pages then change only through the bottom bar via selectGroup.
        viewPager.isUserInputEnabled = false
    }

    /**
     * The pager index is group.ordinal, so GroupType order must match the adapter's page order.
     * IMAGES shows only the app name, and any other group shows "app - name" with the name
     * lowercased.
     */
    private fun selectGroup(group: GroupType) {
        val name = getString(group.title).lowercase()
        val app = getString(R.string.app_name)

        viewPager.currentItem = group.ordinal
        title = if (group == GroupType.IMAGES) app else "$app - $name"
    }

    /**
     * Setting selectedItemId fires onNavigationItemSelected, so group.id must be one of the ids
     * handled there for the page to change.
     */
    fun selectMenu(group: GroupType) {
        bottomNavigation.selectedItemId = group.id
    }

    /**
     * Returning true marks the item as selected; ids not listed here are left to BaseActivity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                selectGroup(GroupType.FAVORITES)
                true
            }

            R.id.action_generate -> {
                selectGroup(GroupType.GENERATE)
                true
            }

            R.id.action_help -> {
                selectGroup(GroupType.HELP)
                true
            }

            R.id.action_images -> {
                selectGroup(GroupType.IMAGES)
                true
            }

            else -> super.onNavigationItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code tells which slot the picker was opened for, and the "selected_path"
        // extra is passed on with that type; a missing intent or extra does nothing.
        if (requestCode == GenerateImageType.BACKGROUND.requestCode) {
            data?.getStringExtra("selected_path")?.let {
                selectImageListener?.onSelect(it, GenerateImageType.BACKGROUND)
            }
        } else if (requestCode == GenerateImageType.MASK.requestCode) {
            data?.getStringExtra("selected_path")?.let {
                selectImageListener?.onSelect(it, GenerateImageType.MASK)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Copied to a local so the null check smart-casts for closeDrawer.
        val drawer = drawer
        if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
            drawer.closeDrawer(GravityCompat.START)
        } else if (Date().time - exitTime > Constants.EXIT_DELAY) {
            Toast.makeText(
                this@MainActivity, getString(R.string.message_exit),
                Toast.LENGTH_SHORT
            ).show()
            exitTime = Date().time
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * CLEAR_TOP reuses an existing MainActivity and drops activities above it; NEW_TASK allows
         * starting from a context that is not an activity.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }

}
