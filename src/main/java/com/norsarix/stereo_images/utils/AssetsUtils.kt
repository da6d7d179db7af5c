/*
 * Reads files packaged in the app's assets through an optional Context, returning lists, bytes,
 * text, bitmaps or an existence flag. Every reader catches exceptions, sends them to the Logger at
 * debug level and falls back to an empty list, null or false, so callers test results rather than
 * catch.
 */
package com.norsarix.stereo_images.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Context

open class AssetsUtils(private val context: Context?, private val logger: Logger) {

    open fun assetsDir(assetsDirPath: String): List<String> {
        return try {
            // A null context or a null listing gives an empty list, the same as a missing
            // directory.
            context?.assets?.list(assetsDirPath)?.toList() ?: listOf()
        } catch (e: Exception) {
            logger.d(e)
            listOf()
        }
    }

    open fun getBytesArray(filename: String): ByteArray? {
        return try {
            val fileInputStream = context?.assets?.open(filename)
            val buffer = ByteArray(fileInputStream?.available() ?: 0)
            fileInputStream?.read(buffer)
            fileInputStream?.close()
            buffer
        } catch (e: Exception) {
            logger.d(e)
            null
        }
    }

    open fun getString(filename: String): String? {
        val bytesArray = getBytesArray(filename)
        return if (bytesArray != null)
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            String(bytesArray)
        else null
    }

    open fun isFileAssetExists(filename: String): Boolean {
        // Without a context there is nothing to open, so the answer is false and nothing is
        // logged.
        val assets = context?.resources?.assets ?: return false
        return try {
            // Opening and closing the stream is the existence check.
            assets.open(filename).close()
            true
        } catch (e: Exception) {
            logger.d(e)
            false
        }

    }

    open fun getBitmap(filename: String): Bitmap? {
        val assets = context?.resources?.assets
        return try {
            val asset = assets?.open(filename)
            val bitmap = BitmapFactory.decodeStream(asset)
            asset?.close()
            bitmap
        } catch (e: Exception) {
            logger.d(e)
            null
        }
    }


    open fun getFullPath(path: String): String {
        return "$ASSETS_PATH/$path"
    }

    companion object {
        const val ASSETS_PATH = "file:///android_asset"
    }
}
