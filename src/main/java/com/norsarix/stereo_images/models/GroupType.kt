/*
 * Maps each section of the app to its menu item id and its title string resource.
 */
package com.norsarix.stereo_images.models

import com.norsarix.stereo_images.R

enum class GroupType(val id: Int, val title: Int) {
    IMAGES(R.id.action_images, R.string.label_images),
    GENERATE(R.id.action_generate, R.string.label_generation),
    FAVORITES(R.id.action_favorites, R.string.label_favorites),
    HELP(R.id.action_help, R.string.label_help),
}
