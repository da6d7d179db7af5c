package com.norsarix.stereo_images

object Constants {

    /**
     * Remote list is read from this base plus IMAGES_SERVER_FILE; each image URL is this base plus
     * IMAGES_SERVER_DIR. The system property stereo.server.url overrides it, so a run here points
     * the app at the media server stand-in in stubs/.
     */
    val IMAGES_SERVER_URL: String = System.getProperty("stereo.server.url") ?: "https://media-server.example/data/stereo-images"
    const val IMAGES_SERVER_FILE = "images.txt"
    const val IMAGES_SERVER_DIR = "images"
    const val IMAGES_DIR = "images"
    const val MASKS_DIR = "masks"
    const val BACKGROUNDS_DIR = "bg"
    const val TEMP_IMAGES_DIR = "temp"
    const val FAVORITES_FILE = "favorites.txt"
    const val VIEWED_FILE = "viewed.txt"
    /**
     * Delay in milliseconds.
     */
    const val EXIT_DELAY = 2000
}
