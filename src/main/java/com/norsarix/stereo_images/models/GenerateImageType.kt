/*
 * Pairs each kind of image that can be generated with a fixed request code.
 */
package com.norsarix.stereo_images.models

enum class GenerateImageType(val requestCode: Int) {
    BACKGROUND(3467),
    MASK(9245)
}
