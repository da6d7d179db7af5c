/*
 * Drives the images and favorites tabs of MainActivity through listing, refresh, opening, sharing,
 * favoriting, deleting and reordering. Each test checks both the rows shown and the files under
 * the app's files directory: images/, temp/, favorites.txt with ";"-separated names, and
 * viewed.txt with "name;millis" lines. The bundled images are 1.jpg to 4.jpg. Server tests start
 * MediaServer on the port taken from the stereo.server.url property and stop it in finally.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.appFile
import com.norsarix.stereo_images.awaitWithMainLooperHeld
import com.norsarix.stereo_images.backgroundJob
import com.norsarix.stereo_images.idleUntil
import com.norsarix.stereo_images.items
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.rowMenu
import com.norsarix.stereo_images.saveImage
import com.norsarix.stereo_images.shownList
import com.norsarix.stereo_images.startMain
import com.norsarix.stereo_images.ui.screens.view.ViewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URI
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class ImagesTest {

    /**
     * RecyclerView binds only rows near the screen, so the row is scrolled into view and the test
     * waits until a holder exists for that position.
     */
    private fun RecyclerView.row(name: String): View {
        val position = items.indexOfFirst { it.name == name }
        scrollToPosition(position)
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Idles first so the dialog posted by the menu action exists, and again afterwards so the
     * click's effects have run.
     */
    private fun confirm(button: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsSavedAndBundledImagesNewestNameFirstWithViewedAndFavoriteState() {
        // The saved image and both state files are written before the activity starts, so the
        // first load reads them.
        saveImage("u100.jpg")
        appFile("favorites.txt").writeText("3.jpg")
        // A viewed time three minutes in the past should read "3 minutes ago".
        appFile("viewed.txt").writeText("2.jpg;${System.currentTimeMillis() - 3 * 60_000}")

        val list = startMain().get().shownList()

        // Saved images come first, then the bundled ones in descending name order.
        assertEquals(listOf("u100.jpg", "4.jpg", "3.jpg", "2.jpg", "1.jpg"), list.items.map { it.name })
        // Ids follow list order from 1, so the saved image on top is #1.
        assertEquals("Image #1", list.row("u100.jpg").text(R.id.txt_name))
        assertEquals("not viewed", list.row("4.jpg").text(R.id.txt_description))
        assertEquals("3 minutes ago", list.row("2.jpg").text(R.id.txt_description))
        assertEquals(View.VISIBLE, list.row("3.jpg").findViewById<View>(R.id.img_favorite).visibility)
        assertEquals(View.GONE, list.row("4.jpg").findViewById<View>(R.id.img_favorite).visibility)
    }

    @Test
    fun pullToRefreshReloadsFromDisk() {
        val activity = startMain().get()
        val list = activity.shownList()
        val swipe = activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
        // Saved after the list has loaded, so only a reload can bring it in.
        saveImage("u200.jpg")

        (activity.supportFragmentManager.fragments.first { it.isResumed } as MainFragment).onRefresh()

        // The spinner turning off marks the end of the refresh.
        idleUntil { !swipe.isRefreshing }
        assertEquals("u200.jpg", list.items.first().name)
    }

    @Test
    fun serverImagesFollowTheLocalOnes() {
        val server = MediaServer.start(Path.of("stubs/media"), URI(System.getProperty("stereo.server.url")).port)
        try {
            // Seven rows: four local images plus three from the server.
            val list = startMain().get().shownList(7)
            val remote = list.items.drop(4)
            assertEquals(listOf("101.jpg", "102.jpg", "103.jpg"), remote.map { it.name })
            assertEquals("http://127.0.0.1:18089/images/101-thumb.jpg", remote[0].getThumbnailPath())
            // The first server row is numbered 5, after the four local rows.
            assertEquals("Image #5", list.row("101.jpg").text(R.id.txt_name))

            // Sharing a server image downloads it into temp/ under its file name. The test waits
            // for the full length because the copy is written in the background.
            list.rowMenu(remote[2], R.id.action_share)
            val served = File("stubs/media/images/103.jpg").readBytes()
            idleUntil { appFile("temp/103.jpg").length() == served.size.toLong() }
            assertArrayEquals(served, appFile("temp/103.jpg").readBytes())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun onRefreshTheServerRowsReachTheListOnlyOnTheMainThread() {
        val server = MediaServer.start(Path.of("stubs/media"), URI(System.getProperty("stereo.server.url")).port)
        try {
            val activity = startMain().get()
            val list = activity.shownList(7)
            val fragment = activity.supportFragmentManager.fragments.first { it.isResumed } as MainFragment

            // onRefresh starts a job for the local images. The test waits for it while the main
            // looper is held.
            fragment.onRefresh()
            val local = fragment.backgroundJob!!
            awaitWithMainLooperHeld(local)
            // Main-thread tasks run one at a time until the fragment has replaced the finished job
            // with the next one, the server load.
            while (fragment.backgroundJob === local) shadowOf(Looper.getMainLooper()).runOneTask()
            // The server job also finishes while the looper is held.
            awaitWithMainLooperHeld(fragment.backgroundJob!!)

            // Only the four local rows are present at this point, so the server job's rows must be
            // waiting on the main looper and not yet applied to the adapter.
            assertEquals(4, list.items.size)
            idleUntil { list.items.size == 7 }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun appendedRowsAreReportedAsInserted() {
        val adapter = startMain().get().shownList().adapter as MainAdapter
        var inserted: Pair<Int, Int>? = null
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted = positionStart to itemCount }
        })

        // Appending to a list of four rows should be reported as an insert of one row at position
        // 4, not as a full data-set change.
        adapter.addData(listOf(StereoImage(path = "file:///android_asset/images/1.jpg")))

        assertEquals(4 to 1, inserted)
    }

    @Test
    fun tappingARowMarksItViewedAndOpensIt() {
        val controller = startMain()
        val list = controller.get().shownList()

        list.row("4.jpg").performClick()

        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ViewActivity::class.java.name, started.component!!.className)
        // The viewed date is already written when the tap returns, before the view screen is
        // built.
        assertTrue(appFile("viewed.txt").readText().startsWith("4.jpg;"))
        val view = Robolectric.buildActivity(ViewActivity::class.java, started).setup().get()
        // 4.jpg is the top row here, so its id and title number is 1.
        assertEquals("Image #1", view.title)
        idleUntil { view.findViewById<ImageView>(R.id.img_image).drawable != null }
        // The row's description is expected to change after a pause and a resume.
        controller.pause().resume()
        idleUntil { list.row("4.jpg").text(R.id.txt_description) != "not viewed" }
    }

    @Test
    fun shareCopiesABundledImageAndOffersItThroughTheFileProvider() {
        val activity = startMain().get()
        val list = activity.shownList()

        list.rowMenu(list.items.first { it.name == "4.jpg" }, R.id.action_share)

        var chooser: Intent? = null
        // The chooser starts only after the background copy, so the test polls.
        // nextStartedActivity consumes each record it returns.
        idleUntil { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION") val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI points at the copy in temp/ under the app's files directory, served through the
        // app's FileProvider authority.
        assertEquals("content://com.norsarix.stereo_images.fileprovider/files/temp/4.jpg", uri.toString())
        val asset = RuntimeEnvironment.getApplication().assets.open("images/4.jpg").readBytes()
        // The copy must match the bundled asset byte for byte.
        assertArrayEquals(asset, appFile("temp/4.jpg").readBytes())
    }

    @Test
    fun favoritingShowsTheHeartAndTheFavoritesTabFollows() {
        val activity = startMain().get()
        val list = activity.shownList()

        list.rowMenu(list.items.first { it.name == "2.jpg" }, R.id.action_favorite)

        // The favorites file is checked right after the menu action, with no idling, so it must be
        // written synchronously.
        assertEquals("2.jpg", appFile("favorites.txt").readText())
        idleUntil { list.row("2.jpg").findViewById<View>(R.id.img_favorite).visibility == View.VISIBLE }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_favorites
        // The favorites tab shows only the one favorite.
        assertEquals(listOf("2.jpg"), activity.shownList().items.map { it.name })

        // A second toggle removes the name and leaves the file empty.
        list.rowMenu(list.items.first { it.name == "2.jpg" }, R.id.action_favorite)
        assertEquals("", appFile("favorites.txt").readText())
    }

    @Test
    fun deleteAsksThenRemovesTheFileAndItsEntries() {
        val file = saveImage("u300.jpg")
        appFile("favorites.txt").writeText("u300.jpg;1.jpg")
        appFile("viewed.txt").writeText("u300.jpg;1000")
        val list = startMain().get().shownList()
        val item = list.items.first()

        list.rowMenu(item, R.id.action_delete)
        // Cancelling the dialog must leave the file in place.
        confirm(BUTTON_NEGATIVE)
        assertTrue(file.exists())

        list.rowMenu(item, R.id.action_delete)
        confirm(BUTTON_POSITIVE)
        assertFalse(file.exists())
        assertEquals("1.jpg", appFile("favorites.txt").readText())
        // The expectation keeps the viewed line, with its date written as "null".
        assertEquals("u300.jpg;null", appFile("viewed.txt").readText())
        idleUntil { list.items.none { it.name == "u300.jpg" } }
    }

    @Test
    fun favoritesKeepTheirOrderAndADragSavesTheNewOne() {
        val activity = startMain().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_favorites
        // The favorites tab first shows its empty layout; the file is written only after that, so
        // the refresh is what brings the rows in.
        idleUntil { activity.findViewById<View?>(R.id.layout_empty)?.isShown == true }
        appFile("favorites.txt").writeText("1.jpg;3.jpg;2.jpg")
        (activity.supportFragmentManager.fragments.first { it is FavoritesFragment } as MainFragment).onRefresh()
        val list = activity.shownList(3)
        assertEquals(listOf("1.jpg", "3.jpg", "2.jpg"), list.items.map { it.name })

        // The list's first item decoration is expected to be its ItemTouchHelper.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        // The helper's callback is private, so it is reached through reflection; renaming
        // mCallback breaks this.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as ItemTouchHelper.Callback
        val dragged = list.findViewHolderForAdapterPosition(0)!!
        // Moves row 0 (1.jpg) to position 2. clearView ends the drag, and the new order 3, 2, 1 is
        // saved from there.
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(list, dragged)

        // The order is saved in the background, so the test polls the file.
        idleUntil { appFile("favorites.txt").readText() == "3.jpg;2.jpg;1.jpg" }
    }
}
