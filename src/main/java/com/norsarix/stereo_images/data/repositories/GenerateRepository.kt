/*
 * Produces stereogram bitmaps. The background texture is tiled to the depth map's size, and
 * StereogramRenderer combines the two. test() runs this path on bundled assets and writes the
 * result as a JPEG under filesDir/images, named by the current millisecond timestamp. All pixel
 * work here goes through getPixel/setPixel one pixel at a time, so cost grows with width times
 * height.
 */
package com.norsarix.stereo_images.data.repositories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.norsarix.stereo_images.utils.AssetsUtils
import com.norsarix.stereo_images.utils.Logger
import com.norsarix.stereo_images.utils.stereogram.StereogramRenderer

import java.io.BufferedOutputStream
import java.io.File
import java.util.Date

import kotlin.random.Random

class GenerateRepository(private val context: Context, private val logger: Logger, private val assetsUtils: AssetsUtils, private val filesDir: String) {

    fun test() {
        // The !! throws NullPointerException if either asset cannot be loaded.
        val map = assetsUtils.getBitmap("masks/4.jpg")!!
        val bg = assetsUtils.getBitmap("bg/3.jpg")!!
        // This bitmap already has the map's size, so the tiling inside generate copies it
        // unchanged, since x % width equals x.
        val bm = generateRepeatedBitmap(bg, map.width, map.height)

        val time = Date().time
        val result = generate(bm, map)
        if (result != null) {
            // The images directory must already exist, or opening the output stream throws
            // FileNotFoundException.
            save(result, "${filesDir}/images/${time}.jpg")
        }
    }

    /**
     * Returns null if either input is null. Otherwise the result takes its width and height from
     * the map.
     */
    fun generate(bg: Bitmap?, map: Bitmap?): Bitmap? {
        return if (bg != null && map != null)
            StereogramRenderer.render(map, generateRepeatedBitmap(bg, map.width, map.height),
                map.width, map.height,
                14.0f,
                2.5f,
                12.0f,
                0.0f,
                81,
                81)
        else null
    }

    /**
     * Each pixel gets its own random color, with every channel in 0..255 because the upper bound
     * is exclusive. Color.rgb makes every pixel fully opaque.
     */
    private fun generatePixelBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, Color.rgb(
                    Random.nextInt(0, 256),
                    Random.nextInt(0, 256),
                    Random.nextInt(0, 256)
                ))
            }
        }
        return bitmap
    }

    /**
     * Wraps coordinates with modulo. For example, with a 100-pixel-wide bg and width 250, x = 230
     * reads bg column 30.
     */
    private fun generateRepeatedBitmap(bg: Bitmap, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, bg.getPixel(x % bg.width, y % bg.height))
            }
        }
        return bitmap
    }

    private fun save(bitmap: Bitmap, filePath: String) {
        val file = File(filePath)
        val buf = BufferedOutputStream(file.outputStream())
        // JPEG at quality 100 keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buf)
        buf.close()
    }

}
