package com.norsarix.stereo_images.utils.stereogram

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.max
import kotlin.math.roundToInt

object StereogramRenderer {

    /**
     * Textured single-image stereogram. Depths are in inches: a map pixel's brightness places it
     * between maxDepth (black, far) and minDepth (white, near). Along each row the pixels are
     * linked in pairs eyeSep × depth / (depth + obsDist) apart; a pixel with no left partner takes
     * the texture's colour at its place, the others copy their partner. Rows are independent, so
     * only the horizontal resolution matters.
     */
    fun render(
        map: Bitmap, texture: Bitmap, width: Int, height: Int,
        obsDist: Float, eyeSep: Float, maxDepth: Float, minDepth: Float,
        horizPpi: Int, @Suppress("UNUSED_PARAMETER") vertPpi: Int
    ): Bitmap {
        // A depth of 0 gives a separation of 0, which no eye can fuse: the nearest plane is kept
        // at half the maximum depth at least.
        val nearDepth = max(minDepth, maxDepth / 2)
        // Both bitmaps are read over width × height. Each must be at least that large, or
        // getPixels throws.
        val depths = map.pixels(width, height)
        val pixels = texture.pixels(width, height)
        // same[x] is the pixel that x copies from. It is reset to x for every row, so links never
        // cross rows.
        val same = IntArray(width)
        for (y in 0 until height) {
            val row = y * width
            for (x in 0 until width) same[x] = x
            for (x in 0 until width) {
                val c = depths[row + x]
                val brightness = (Color.red(c) + Color.green(c) + Color.blue(c)) / (3 * 255f)
                // Example: maxDepth 12 and minDepth 4 give nearDepth 6. White gives 6 inches,
                // black gives 12, and both are multiplied by horizPpi into pixels.
                val depth = (maxDepth - brightness * (maxDepth - nearDepth)) * horizPpi
                // Example: eyeSep 2.5, horizPpi 100, depth 1200 px and obsDist 12 (1200 px) give
                // 2.5 × 100 × 1200 / 2400 = 125 px.
                val separation = (eyeSep * horizPpi * depth / (depth + obsDist * horizPpi)).roundToInt()
                // The pair is centred on x. A pair reaching past either edge is dropped, and its
                // pixel keeps the texture.
                val left = x - separation / 2
                val right = left + separation
                // A later x that maps to the same right pixel overwrites the earlier link.
                if (left >= 0 && right < width) same[right] = left
            }
            // Left to right matters: same[x] < x, so its pixel is already final, and chains of
            // links carry one colour along the row.
            for (x in 0 until width) {
                if (same[x] != x) pixels[row + x] = pixels[row + same[x]]
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun Bitmap.pixels(width: Int, height: Int) =
        IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
}
