/*
 * Exposes named settings as properties on top of BaseLocalStorage. Each access reads or writes the
 * preferences file directly, with nothing cached, so every setter pays for a synchronous commit.
 */
package com.norsarix.stereo_images.data.local

import android.content.Context

class LocalStorage(context: Context): BaseLocalStorage(context) {

    companion object {
        private const val PARAM_DESCRIPTION_UPDATE_VERSION = "description_update_version"
        private const val PARAM_RANDOM_BACKGROUND = "random_background"
        private const val PARAM_RANDOM_MASK = "random_mask"
    }

    /**
     * Reads 0 until a version has been stored.
     */
    var descriptionUpdateVersion: Int
        get() = this.get(PARAM_DESCRIPTION_UPDATE_VERSION, 0)
        set(version) = this.put(PARAM_DESCRIPTION_UPDATE_VERSION, version)

    /**
     * Both flags read false until they are set.
     */
    var isRandomBackground: Boolean
        get() = this.get(PARAM_RANDOM_BACKGROUND, false)
        set(value) = this.put(PARAM_RANDOM_BACKGROUND, value)

    var isRandomMask: Boolean
        get() = this.get(PARAM_RANDOM_MASK, false)
        set(value) = this.put(PARAM_RANDOM_MASK, value)
}
