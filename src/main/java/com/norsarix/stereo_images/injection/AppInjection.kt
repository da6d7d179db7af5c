/*
 * Builds one shared set of helpers and repositories from a single Context, so that every consumer
 * uses the same logger, asset utilities and share utilities. Kotlin runs property initializers
 * from top to bottom, so the utilities must stay declared above the repositories that receive
 * them. The public mutable fields hold state that screens share: the cached server image list and
 * flags that mark the images and favorites UI as needing a refresh.
 */
package com.norsarix.stereo_images.injection

import android.content.Context
import android.os.Environment
import com.norsarix.stereo_images.data.local.LocalStorage
import com.norsarix.stereo_images.data.repositories.GenerateRepository
import com.norsarix.stereo_images.data.repositories.ServerRepository
import com.norsarix.stereo_images.data.repositories.StorageRepository
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.utils.AssetsUtils
import com.norsarix.stereo_images.utils.Logger
import com.norsarix.stereo_images.utils.ShareUtils

class AppInjection(val context: Context) {

    /**
     * Absolute path of the app's internal files directory, passed as a plain string to the storage
     * and generation repositories.
     */
    private val filesDir = context.filesDir.absolutePath
    private val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)

    var viewImagesCounter = 0
    val logger = Logger()
    val localStorage = LocalStorage(context)
    val assetsUtils = AssetsUtils(context, logger)
    val shareUtils = ShareUtils(logger)

    var needUpdateImagesUI = true
    var needUpdateFavoritesUI = true
    var serverImages: List<StereoImage> = emptyList()

    val storageRepository = StorageRepository(logger, assetsUtils, filesDir, shareUtils)
    val generateRepository = GenerateRepository(context, logger, assetsUtils, filesDir)
    val serverRepository = ServerRepository(logger)
}
