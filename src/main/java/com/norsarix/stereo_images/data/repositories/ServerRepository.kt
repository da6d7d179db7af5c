/*
 * Downloads a plain-text list from the media server and turns each line into a StereoImage whose
 * path is a full image URL. If the body is null or any exception occurs, the result is an empty
 * list, so callers see no images rather than an error.
 */
package com.norsarix.stereo_images.data.repositories

import com.norsarix.stereo_images.Constants
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.utils.Logger
import com.norsarix.stereo_images.utils.NetworkUtils

class ServerRepository(private val logger: Logger) {

    /**
     * For example, the line a.jpg becomes IMAGES_SERVER_URL/images/a.jpg.
     */
    suspend fun loadRemoteImages(): List<StereoImage> {
        return try {
            val response = NetworkUtils.getDataResponse("${Constants.IMAGES_SERVER_URL}/${Constants.IMAGES_SERVER_FILE}")
            // Each non-empty line of the list becomes one image URL, so a trailing newline adds
            // no entry.
            response.body?.string()?.split("\n")?.filter { it.isNotEmpty() }?.map { StereoImage(path = "${Constants.IMAGES_SERVER_URL}/${Constants.IMAGES_SERVER_DIR}/${it}") } ?: emptyList()
        } catch (e: Exception) {
            // The exception is only logged, and the size log that follows still runs and reports
            // 0.
            logger.e(e)
            emptyList()
        }.apply { logger.d("Found ${this.size} server images") }
    }

}
