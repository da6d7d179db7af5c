/*
 * Describes one stereo image whose path may point to bundled assets, an http server or local
 * storage. The path prefix decides how the thumbnail is named and whether the image can be
 * deleted.
 */
package com.norsarix.stereo_images.models

import android.text.format.DateUtils
import java.io.Serializable
import java.util.Date

class StereoImage(
    var id: Int = 0,
    var name: String? = null,
    var path: String? = null,
    var dateViewed: Date? = null,
    var favorite: Boolean = false
) : Serializable {

    /**
     * Returns a relative "ago" string for dateViewed, or defaultMessage if dateViewed is null. For
     * example, a gap of 7200 seconds fails the one-hour check, passes the one-day check and so
     * uses hour resolution.
     */
    fun getAgoViewedTimeString(defaultMessage: String): String {
        var agoViewedTime = defaultMessage
        dateViewed?.let {
            val now = Date().time
            val diffTime = now - it.time
            val diffSeconds = diffTime / 1000
            val minResolution = when {
                diffSeconds < DateUtils.MINUTE_IN_MILLIS / 1000 -> DateUtils.SECOND_IN_MILLIS
                diffSeconds < DateUtils.HOUR_IN_MILLIS / 1000 -> DateUtils.SECOND_IN_MILLIS
                diffSeconds < DateUtils.DAY_IN_MILLIS / 1000 -> DateUtils.HOUR_IN_MILLIS
                else -> DateUtils.DAY_IN_MILLIS
            }
            agoViewedTime = DateUtils.getRelativeTimeSpanString(it.time, now, minResolution).toString()
        }
        return agoViewedTime
    }

    fun getThumbnailPath(): String? {
        if (isOnServer()) {
            // For example, .../a.jpg becomes .../a-thumb.jpg, and every occurrence of .jpg in the
            // path is replaced.
            return path?.replace(".jpg","-thumb.jpg")
        }
        return path
    }

    fun isInAssets() = path?.startsWith("file:///android_asset") == true

    fun isOnServer() = path?.startsWith("http") == true

    /**
     * A null path is neither in the assets nor on the server, so it counts as deletable.
     */
    fun canDelete() = !isInAssets() && !isOnServer()

}
