/*
 * Gives activities a shared base: a navigation drawer wired to the toolbar, back handling that
 * closes the drawer first, and coroutine helpers for background and main-thread work. Subclasses
 * call initToolbar after their layout is set, since it looks up the toolbar, drawer and navigation
 * views by id. Main-thread work runs in uiScope, which onDestroy cancels together with the latest
 * single background job. Drawer item clicks switch groups only when the activity is a
 * MainActivity.
 */
package com.norsarix.stereo_images.ui.screens.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.norsarix.stereo_images.MainApplication
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.injection.AppInjection
import com.norsarix.stereo_images.models.GroupType
import com.norsarix.stereo_images.models.ads.Ads
import com.norsarix.stereo_images.ui.screens.main.MainActivity
import com.norsarix.stereo_images.utils.Logger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Parent of every coroutine started by runMainJob, so cancelling uiScope in onDestroy cancels
     * them all.
     */
    private val uiJob: CompletableJob = Job()
    private val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + uiJob)

    protected val injection: AppInjection = MainApplication.injection
    protected val logger: Logger = Logger()
    protected var ads: Ads? = null

    protected var drawer: DrawerLayout? = null

    private var imgNavAvatar: ImageView? = null
    private var txtNavName: TextView? = null
    private var txtNavEmail: TextView? = null
    private var cardNavAvatar: View? = null

    /**
     * Latest job from runOneBackgroundJob, kept so the next call or onDestroy can cancel it.
     */
    private var oneBgJob: Job? = null

    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ads = Ads.create(this, logger)
    }

    protected fun initToolbar(withBackButton: Boolean) {
        // The order differs by mode: with a back button the toggle is built without a toolbar and
        // the drawer is locked closed so it cannot be swiped open; otherwise the toolbar must be
        // set first, because the toggle constructor reads the toolbar field.
        if (withBackButton) {
            initNavigationDrawer(false)
            initToolbar()
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            initToolbar()
            initNavigationDrawer(true)
        }
    }

    protected fun initToolbar() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's navigation icon takes the same path as the back key, so an open drawer is
        // closed before the activity is left.
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    protected fun runBackgroundJob(
            job: suspend CoroutineScope.() -> Unit
    ) {
        // Runs in GlobalScope on the IO dispatcher, so onDestroy does not cancel it.
        GlobalScope.launch(Dispatchers.IO) {
            job()
        }
    }

    //run one background job at a moment
    fun runOneBackgroundJob(
            job: suspend CoroutineScope.() -> Unit
    ) {
        // Cancellation is cooperative: the previous block stops only at its next suspension point,
        // so it may briefly overlap with the new one.
        oneBgJob?.cancel()

        oneBgJob = GlobalScope.launch(Dispatchers.IO) {
            job()
        }
    }

    fun runMainJob(job: () -> Unit) {
        // Once onDestroy has cancelled uiScope, later calls launch nothing.
        uiScope.launch(Dispatchers.Main) {
            job()
        }
    }

    override fun onDestroy() {
        oneBgJob?.cancel()
        uiScope.cancel()

        super.onDestroy()
    }

    override fun onBackPressed() {
        if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
            drawer?.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The cast gives null outside MainActivity, so no group is selected there, yet the drawer
        // still closes and true marks the item as selected.
        when (item.itemId) {
            R.id.nav_favorites -> {
                (this as? MainActivity)?.selectMenu(GroupType.FAVORITES)
            }
            R.id.nav_generate -> {
                (this as? MainActivity)?.selectMenu(GroupType.GENERATE)
            }
            R.id.nav_help -> {
                (this as? MainActivity)?.selectMenu(GroupType.HELP)
            }
            R.id.nav_home -> {
                (this as? MainActivity)?.selectMenu(GroupType.IMAGES)
            }
        }

        drawer?.closeDrawer(GravityCompat.START)

        return true
    }

    private fun initNavigationDrawer(withToolbar: Boolean) {
        drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = if (withToolbar) {
            ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.action_open, R.string.action_close)
        } else {
            ActionBarDrawerToggle(
                    this, drawer, R.string.action_open, R.string.action_close)
        }

        drawer?.addDrawerListener(toggle)
        // Aligns the drawer indicator with the drawer's current open or closed state.
        toggle.syncState()

        // Looked up as nullable, so a layout without nav_view just gets no item listener.
        val view: NavigationView? = findViewById(R.id.nav_view)
        view?.setNavigationItemSelectedListener(this)
    }
}
