package com.norsarix.stereo_images

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.stereo_images.ui.screens.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URI
import java.nio.file.Path

/**
 * Not a test: starts the app the way Android does, with the media server stand-in beside it, and
 * writes its first screen to target/app-start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class AppStart {

    @Test
    fun start() {
        // The server listens on the port of the stereo.server.url property, the URL the app
        // fetches from. The stub folder is relative to the working directory.
        val server = MediaServer.start(Path.of("stubs/media"), URI(System.getProperty("stereo.server.url")).port)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.rv_items)
            // The wait ends only when the list holds more rows than the local images, meaning the
            // server rows have arrived.
            val local = MainApplication.injection.storageRepository.getLocalImages().size
            // This waits at most 60 s. After that the screen is written in whatever state it has
            // reached.
            val deadline = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < deadline && !loaded(list, local)) {
                // idle runs what background work posted to the main thread. The sleep gives those
                // threads real time to progress.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Drawing gives real pixels only because of the NATIVE graphics mode on the class.
            root.draw(Canvas(bitmap))
            File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            // This is in finally, so the server is stopped even when starting the app or drawing
            // fails.
            server.stop(0)
        }
    }

    /** The server rows have arrived and every shown thumbnail is drawn, not the grey placeholder. */
    private fun loaded(list: RecyclerView?, local: Int): Boolean {
        val images = list?.adapter?.itemCount ?: 0
        // list!! is only reached when childCount came from a non-null list; a null list gives an
        // empty range.
        val icons = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<ImageView>(R.id.img_icon) }
        // An empty screen counts as not loaded. Grey placeholders are ColorDrawables, so they also
        // count as not drawn.
        return images > local &&
            icons.isNotEmpty() && icons.all { it.drawable != null && it.drawable !is ColorDrawable }
    }
}
