/*
 * Tests StereogramRenderer.render on a 480×4 depth map against a fixed random texture. They check
 * that a row repeats with the separation a depth should give, which is eye
 * separation·ppi·depth/(depth+distance), rounded. The tests expect black to give the 12 in depth
 * and the white band to give 6 in.
 */
package com.norsarix.stereo_images.utils.stereogram

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StereogramRendererTest {

    private val width = 480
    private val height = 4

    /** A depth map, white (near) on x in [nearFrom, nearTo), black (far) elsewhere. */
    private fun map(nearFrom: Int = 0, nearTo: Int = 0) = bitmap { x -> if (x in nearFrom until nearTo) Color.WHITE else Color.BLACK }

    private fun bitmap(color: (Int) -> Int) = Bitmap.createBitmap(IntArray(width * height) { color(it % width) }, width, height, Bitmap.Config.ARGB_8888)

    /**
     * Seed 7 gives the same texture on every run, and or-ing in Color.BLACK sets the alpha to 0xFF
     * so each pixel is opaque.
     */
    private val texture = Random(7).let { random -> Bitmap.createBitmap(IntArray(width * height) { random.nextInt() or Color.BLACK }, width, height, Bitmap.Config.ARGB_8888) }

    // As GenerateRepository calls it: 14 in away, 2.5 in between the eyes, 12 in deep at most, 81 ppi.
    private fun render(map: Bitmap) = StereogramRenderer.render(map, texture, width, height, 14.0f, 2.5f, 12.0f, 0.0f, 81, 81)

    private fun Bitmap.row(y: Int) = IntArray(width).also { getPixels(it, 0, width, 0, y, width, 1) }

    @Test
    fun aFlatMapRepeatsWithTheFarSeparation() {
        // 2.5·81·972/(972+1134) = 93.46, which rounds to 93.
        val far = Math.round(2.5 * 81 * 12 * 81 / (12 * 81 + 14 * 81)).toInt()
        val row = render(map()).row(2)

        // Before the first period, the row is the texture copied as it is.
        assertArrayEquals(texture.row(2).copyOf(far), row.copyOf(far))
        for (x in far until width) assertEquals("x=$x", row[x - far], row[x])
    }

    @Test
    fun aNearerShapeShortensThePeriodInsideIt() {
        // 2.5·81·486/(486+1134) = 60.75, which rounds to 61.
        val near = Math.round(2.5 * 81 * 6 * 81 / (6 * 81 + 14 * 81)).toInt()
        val image = render(map(150, 330))
        val row = image.row(1)

        // Only x from 250 is checked, well inside the band that begins at 150. There the row must
        // repeat at 61 and not at the far value of 93.
        for (x in 250 until 330) {
            assertEquals("x=$x", row[x - near], row[x])
            assertNotEquals("x=$x", row[x - 93], row[x])
        }
        // A second render of the same map must give an identical row.
        assertArrayEquals(row, render(map(150, 330)).row(1))
    }
}
