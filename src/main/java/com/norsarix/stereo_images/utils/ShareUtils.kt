package com.norsarix.stereo_images.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.norsarix.stereo_images.BuildConfig
import java.io.File

class ShareUtils(private val logger: Logger) {

    /**
     * Offers the file to other apps through the app's FileProvider, with read permission granted
     * to the receiver; a failure is logged, not thrown.
     */
    fun shareImage(activity: Activity, file: File) {
        try {
            // The authority must match the app's FileProvider entry. A file outside its configured
            // paths makes getUriForFile throw, and the catch below logs it.
            val uri = FileProvider.getUriForFile(activity, "${BuildConfig.APPLICATION_ID}.fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The read grant rides on the inner intent, so whichever app is picked can open the
            // URI.
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            logger.e(e)
        }
    }
}
