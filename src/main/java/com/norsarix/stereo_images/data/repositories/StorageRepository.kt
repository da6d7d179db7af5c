/*
 * Builds the local catalogue of stereo images from two sources: bundled assets and JPEGs the user
 * saved under filesDir/images. Each image gets favorite and viewed state from two plain text files
 * in filesDir. Favorites are stored as one semicolon-joined line of names; viewed state is stored
 * as newline-separated "name;timestamp" lines. Every setter reads the current file, filters out
 * the item's name, appends, then rewrites the whole file, so the name is the key throughout.
 * Sharing copies asset or server images into a temp folder on a background job, then shares on the
 * main job.
 */
package com.norsarix.stereo_images.data.repositories

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.ui.screens.base.BaseActivity
import com.norsarix.stereo_images.utils.AssetsUtils
import com.norsarix.stereo_images.utils.Logger
import com.norsarix.stereo_images.utils.NetworkUtils
import com.norsarix.stereo_images.utils.ShareUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class StorageRepository(
    private val logger: Logger,
    private val assetsUtils: AssetsUtils,
    private val filesDir: String,
    private val shareUtils: ShareUtils,
) {

    private val favoritesFilePath = "$filesDir/favorites.txt"
    private val viewedFilePath = "$filesDir/viewed.txt"
    private val imagesFilePath = "$filesDir/images"
    private val tempImagesFilePath = "$filesDir/temp"

    fun getLocalImages(): List<StereoImage> {
        val favoriteNames = getFavoritesNames()
        val viewedImages = getViewedImages()
        val savedImages = getSavedImages("images")
        val assetImages = getAssetsFiles("images").toImages()
        logger.d("Get ai=${assetImages.size}, si=${savedImages.size}, f=${favoriteNames.size}, v=${viewedImages.size}")
        // Sorting by name descending puts saved "u<millis>.jpg" files before digit-named assets,
        // since 'u' sorts after digits; ids are then reassigned from 1 in that order, so ids
        // change whenever a file is added or removed.
        val images = listOf(
            assetImages,
            savedImages,
        ).flatten().sortedByDescending { it.name }
        images.forEachIndexed { ix, image ->
            image.id = ix + 1
            image.favorite = image.name in favoriteNames
            // At most one entry per name exists, because setViewed removes the old entry before
            // appending.
            image.dateViewed = viewedImages.find { it.name == image.name }?.dateViewed
        }
        return images
    }

    // Each line of the viewed file is "name;timestamp"
    private fun getViewedImages(): List<StereoImage> {
        val file = File(viewedFilePath)
        return when {
            file.exists() -> file.readText().split("\n").map { line ->
                val parts = line.split(";")
                // A line without ";" yields a date only if the whole line parses as a number; a
                // stored "null" also parses to a null date.
                StereoImage(name = parts.first(), dateViewed = parts.lastOrNull()?.toLongOrNull()?.let(::Date))
            }
            else -> emptyList()
        }
    }

    fun setViewed(item: StereoImage) {
        // Removing then appending keeps one entry per name, with the latest view at the end.
        setViewed(getViewedImages().filter { it.name != item.name }.toMutableList().apply { add(item) })
    }

    private fun setViewed(items: List<StereoImage>) {
        // A null date is written as the text "null", which getViewedImages reads back as null.
        File(viewedFilePath).writeText(items.joinToString("\n") { "${it.name};${it.dateViewed?.time}" })
    }

    private fun getFavoritesNames(): List<String> {
        val file = File(favoritesFilePath)
        return when {
            file.exists() -> file.readText().split(";")
            else -> emptyList()
        }
    }

    fun getFavorites(serverImages: List<StereoImage>): List<StereoImage> {
        val images = listOf(getLocalImages(), serverImages).flatten().filter { it.favorite }
        // The result follows the order of names in the favorites file, not catalogue order; names
        // found in neither list are dropped.
        return getFavoritesNames().mapNotNull { name -> images.find { name == it.name } }
    }

    fun setFavorites(items: List<StereoImage>) {
        File(favoritesFilePath).run { writeText(items.map { it.name }.joinToString(";")) }
    }

    fun setFavorite(item: StereoImage) {
        // Re-adding at the end means marking an item favorite moves it to the last position; a
        // null name is not stored.
        val favoriteNames = getFavoritesNames().filter { it != item.name }.toMutableList()
        if (item.favorite) {
            item.name?.let(favoriteNames::add)
        }
        setFavorites(favoriteNames.map { StereoImage(name = it) })
    }

    fun deleteImage(item: StereoImage) {
        File("$imagesFilePath/${item.name}").delete()
        item.favorite = false
        setFavorite(item)
        item.dateViewed = null
        // This still appends an entry for the name, now with no timestamp.
        setViewed(item)
    }

    fun getBackgroundImages(): List<String> {
        return getAssetsFiles("bg")
    }

    fun getMaskImages(): List<String> {
        return getAssetsFiles("masks")
    }

    fun getBitmap(path: String): Bitmap? {
        return try {
            when {
                // Asset URLs are stripped to a path relative to the assets root; other paths are
                // decoded straight from disk, and any exception yields null.
                path.startsWith("file:///android_asset") -> {
                    assetsUtils.getBitmap(path.replace("file:///android_asset/", ""))
                }
                else -> {
                    BitmapFactory.decodeFile(path)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun saveImageBitmap(bitmap: Bitmap?) {
        bitmap?.also {
            File(imagesFilePath).mkdir()
            // The name is "u" plus epoch milliseconds; the prefix makes saved images sort ahead of
            // assets in getLocalImages.
            val file = File("$imagesFilePath/u${Date().time}.jpg")
            val out = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        }
    }

    fun normalizeImages(items: List<StereoImage>) {
        val favoritesNames = getFavoritesNames()
        val viewedImages = getViewedImages()
        items.forEachIndexed { ix, image ->
            image.id = ix + 1
            // A missing name is filled from the last path segment, e.g. ".../12.jpg" becomes
            // "12.jpg". This lets name-keyed favorite and viewed lookups match.
            if (image.name.isNullOrBlank()) image.name = image.path?.split("/")?.last()
            image.favorite = image.name in favoritesNames
            image.dateViewed = viewedImages.find { it.name == image.name }?.dateViewed
        }
    }

    fun shareImage(activity: BaseActivity, item: StereoImage) {
        val imagePath = item.path ?: ""
        // The temp copy keeps the source file name, so the shared file has the same name.
        val tImagePath = "$tempImagesFilePath/" + imagePath.split("/").last()
        val tImageFile = File(tImagePath)
        when {
            item.isInAssets() -> {
                activity.runOneBackgroundJob {
                    assetsUtils.getBytesArray(imagePath.replace("file:///android_asset/", ""))?.also {
                        saveTempImage(it, tImageFile)
                        // Sharing is posted to the main job only after the bytes are written; a
                        // null byte array skips sharing entirely.
                        activity.runMainJob { shareUtils.shareImage(activity, tImageFile) }
                    }
                }
            }
            item.isOnServer() -> {
                activity.runOneBackgroundJob {
                    try {
                        NetworkUtils.getDataResponse(imagePath).body?.bytes()?.also {
                            saveTempImage(it, tImageFile)
                            activity.runMainJob { shareUtils.shareImage(activity, tImageFile) }
                        }
                    } catch (e: Exception) {
                        logger.e(e)
                    }
                }
            }
            else -> shareUtils.shareImage(activity, File(imagePath))
        }
    }

    private fun saveTempImage(bytes: ByteArray, imageFile: File) {
        val parent = File(tempImagesFilePath)
        // Wiping the folder first means only the most recently shared image is kept in temp.
        parent.deleteRecursively()
        parent.mkdir()
        imageFile.writeBytes(bytes)
    }

    private fun List<String>.toImages(): List<StereoImage> = map { StereoImage(name = it.split("/").last(), path = it) }

    private fun getSavedImages(dir: String): List<StereoImage> {
        val parent = "$filesDir/$dir"
        // listFiles returns null when the folder does not exist, which gives an empty list; the
        // ids set here are overwritten by getLocalImages.
        return File(parent).listFiles()?.sortedBy { it.name }
            ?.mapIndexed { ix, file -> StereoImage(id = ix + 1, name = file.name, path = file.absolutePath) }
            ?: emptyList()
    }

    private fun getAssetsFiles(dir: String): List<String> {
        return assetsUtils.assetsDir(dir)
            .filter { Regex("\\d+.jpg").containsMatchIn(it) }
            .map { assetsUtils.getFullPath("$dir/$it") }
    }
}
