package com.norsarix.stereo_images

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.ui.screens.base.BaseFragment
import com.norsarix.stereo_images.ui.screens.main.MainActivity
import com.norsarix.stereo_images.ui.screens.main.MainAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.io.File
import java.time.Duration

/** Runs the main looper, where the app's background jobs post their results, until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    // This gives up after 30 s: check throws IllegalStateException "timed out".
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // idleFor advances the looper clock by 20 ms, so delayed posts also run. The sleep lets
        // real background threads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Waits for a background job while the main looper stands still, so nothing the job posts runs yet. */
fun awaitWithMainLooperHeld(job: Job) = runBlocking { withTimeout(30_000) { job.join() } }

/** The screen's latest job from runOneBackgroundJob. */
val Fragment.backgroundJob: Job?
    get() = BaseFragment::class.java.getDeclaredField("oneBgJob").apply { isAccessible = true }.get(this) as Job?

fun appFile(path: String) = File(RuntimeEnvironment.getApplication().filesDir, path)

/** A saved image, as the generator writes it. */
fun saveImage(name: String) = appFile("images/$name").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }

/**
 * setup() takes the activity through create, start and resume and makes it visible.
 */
fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup()

/** The list of the page shown, once the app has filled it with at least [count] rows. */
fun MainActivity.shownList(count: Int = 1): RecyclerView {
    // This is a var because the lambda assigns it; the last check of the condition leaves it set.
    var list: RecyclerView? = null
    idleUntil {
        val page = findViewById<ViewPager2>(R.id.pager_tabs).currentItem
        // ViewPager2 tags each page fragment "f" plus its item id, which defaults to the page
        // position.
        list = supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(R.id.rv_items)
        (list?.adapter?.itemCount ?: 0) >= count && list!!.childCount > 0
    }
    // idleUntil returns only after list!!.childCount has run, so list is non-null here.
    return list!!
}

/**
 * This fails with a cast error if the list's adapter is not a MainAdapter.
 */
val RecyclerView.items: List<StereoImage> get() = (adapter as MainAdapter).getData()

/** Picks an entry of a row's menu, as the row's popup hands it to the list screen. */
fun RecyclerView.rowMenu(item: StereoImage, itemId: Int) {
    // The private field is read by name, so renaming it in MainAdapter breaks every test that uses
    // this.
    val listener = MainAdapter::class.java.getDeclaredField("listener").apply { isAccessible = true }
    (listener.get(adapter) as MainAdapter.OnItemClickListener).onContextClick(item, itemId)
}
