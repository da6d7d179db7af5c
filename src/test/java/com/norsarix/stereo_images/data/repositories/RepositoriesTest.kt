/*
 * Checks the storage repository two ways: against the files it writes in the app's files
 * directory, and against the lists it returns. It also checks that the bitmap, generation and
 * server calls give no image on failure. Storage is reached through MainApplication.injection, so
 * the repository under test is the one the app itself builds.
 */
package com.norsarix.stereo_images.data.repositories

import com.norsarix.stereo_images.MainApplication
import com.norsarix.stereo_images.appFile
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.utils.Logger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    /**
     * A getter, so every use reads the current injection instead of one captured when the test
     * instance was built.
     */
    private val storage get() = MainApplication.injection.storageRepository

    /**
     * Only the name and the flag are set, which is all setFavorite needs to add or drop the name.
     */
    private fun favorite(name: String, favorite: Boolean) = storage.setFavorite(StereoImage(name = name, favorite = favorite))

    @Test
    fun favoritesKeepTheStoredOrderThroughAddsRemovesAndReorders() {
        favorite("1.jpg", true)
        favorite("3.jpg", true)
        favorite("2.jpg", true)
        // Unfavoriting 3.jpg removes it from the middle, and the others keep the order they were
        // added in: 1.jpg before 2.jpg, not sorted by name.
        favorite("3.jpg", false)
        assertEquals(listOf("1.jpg", "2.jpg"), storage.getFavorites(emptyList()).map { it.name })

        // setFavorites replaces the stored order with the order of the given list.
        storage.setFavorites(listOf(StereoImage(name = "2.jpg"), StereoImage(name = "1.jpg")))
        assertEquals(listOf("2.jpg", "1.jpg"), storage.getFavorites(emptyList()).map { it.name })
        // The local list takes its favorite flags from the stored favorites.
        assertTrue(storage.getLocalImages().single { it.name == "2.jpg" }.favorite)
    }

    @Test
    fun viewedKeepsOneEntryAnImageWithTheLatestDate() {
        storage.setViewed(StereoImage(name = "1.jpg", dateViewed = Date(1000)))
        storage.setViewed(StereoImage(name = "2.jpg", dateViewed = Date(2000)))
        storage.setViewed(StereoImage(name = "1.jpg", dateViewed = Date(3000)))

        // One "name;millis" line per image, joined by newlines. Viewing 1.jpg again drops its old
        // line and appends a new one with 3000, so 2.jpg comes first.
        assertEquals("2.jpg;2000\n1.jpg;3000", appFile("viewed.txt").readText())
        assertEquals(Date(3000), storage.getLocalImages().single { it.name == "1.jpg" }.dateViewed)
    }

    @Test
    fun serverImagesAreNamedAfterTheirFileAndNumberedAfterTheLocalOnes() {
        favorite("7.jpg", true)
        // The server image is given only a path, and normalizeImages must fill in the rest.
        val images = storage.getLocalImages() + StereoImage(path = "http://127.0.0.1/images/7.jpg")

        storage.normalizeImages(images)

        assertEquals("7.jpg", images.last().name)
        // The name comes from the last path segment. The id 5 follows the four local images, since
        // 4 + 1 = 5.
        assertEquals(5, images.last().id)
        // Favorites match by name, so 7.jpg is a favorite even though it was marked before any
        // image of that name existed.
        assertTrue(images.last().favorite)
    }

    @Test
    fun failuresGiveNoImage() {
        assertNull(storage.getBitmap("file:///android_asset/masks/missing.jpg"))
        // Null inputs are expected to give null, not an exception.
        assertNull(MainApplication.injection.generateRepository.generate(null, null))
        // No media server listens here in this test.
        assertEquals(emptyList<StereoImage>(), runBlocking { ServerRepository(Logger()).loadRemoteImages() })
    }
}
