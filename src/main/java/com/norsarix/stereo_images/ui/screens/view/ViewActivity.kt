/*
 * Shows one StereoImage on its own screen. launch puts the item into the intent as an extra, and
 * onCreate reads it back, titles the screen with the item's id and loads its path into the image
 * view.
 */
package com.norsarix.stereo_images.ui.screens.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.ui.screens.base.BaseActivity

class ViewActivity : BaseActivity() {

    companion object {
        private const val PARAM_ITEM = "item"

        fun launch(context: Context, item: StereoImage) {
            context.startActivity(Intent(context, ViewActivity::class.java).putExtra(PARAM_ITEM, item))
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view)
        initToolbar()

        // Throws if the activity was opened without the item extra, so launch must be used.
        val item = intent.getSerializableExtra(PARAM_ITEM) as StereoImage
        // The title uses the item's id, not its position in any list.
        title = "${getString(R.string.label_image)} #${item.id}"
        // Glide reads asset, file and http paths alike.
        Glide.with(this).load(item.path).into(findViewById<ImageView>(R.id.img_image))
    }
}
