/*
 * Lets another screen pick one bundled image. launchForResult puts the GenerateImageType into the
 * intent and starts this activity with the type's request code. onCreate reads the type back to
 * choose which repository list to show. Each bound row's click calls select, which sets the result
 * and finishes. Leaving with Back sets no result, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package com.norsarix.stereo_images.ui.screens.select_image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.GenerateImageType
import com.norsarix.stereo_images.ui.screens.base.BaseActivity
import com.norsarix.stereo_images.ui.screens.base.BaseAdapter

/**
 * Lists the bundled backgrounds or masks; a tap returns the chosen path as "selected_path" to the
 * activity that started this one for the type's request code.
 */
class SelectImageActivity : BaseActivity() {

    companion object {
        private const val PARAM_TYPE = "type"
        /**
         * Public so the calling screen can read the chosen path from the result intent under the
         * same key.
         */
        const val PARAM_SELECTED_PATH = "selected_path"

        @Suppress("DEPRECATION")
        fun launchForResult(activity: Activity, type: GenerateImageType) {
            val intent = Intent(activity, SelectImageActivity::class.java).putExtra(PARAM_TYPE, type)
            // The request code comes from the type, so the caller can tell a background choice
            // from a mask choice when the result arrives.
            activity.startActivityForResult(intent, type.requestCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_images)
        initToolbar()
        title = getString(R.string.message_select_file)

        // The cast throws if the activity was started without a type extra, so it must be launched
        // through launchForResult. The when has no else branch, so any new GenerateImageType value
        // needs its own branch here.
        val images = when (intent.getSerializableExtra(PARAM_TYPE) as GenerateImageType) {
            GenerateImageType.BACKGROUND -> injection.storageRepository.getBackgroundImages()
            GenerateImageType.MASK -> injection.storageRepository.getMaskImages()
        }
        findViewById<RecyclerView>(R.id.rv_images).adapter = ImagesAdapter(images)
    }

    private fun select(path: String) {
        // The path goes back exactly as the repository listed it, for example an asset URL, with
        // no conversion.
        setResult(RESULT_OK, Intent().putExtra(PARAM_SELECTED_PATH, path))
        finish()
    }

    /**
     * The row's root view is the ImageView itself, so item_select_image must have an ImageView as
     * its root or the cast in onCreateViewHolder throws.
     */
    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * An inner class, so a row's click can reach the activity's select.
     */
    private inner class ImagesAdapter(private val items: List<String>) : BaseAdapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_image, parent, false) as ImageView
        )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val path = items[position]
            // Loads are tied to the activity's lifecycle, and the grey colour fills the cell until
            // the image arrives.
            Glide.with(this@SelectImageActivity).load(path).placeholder(R.color.medium_gray).into(holder.image)
            // The listener is set again on every bind, so a recycled holder selects the path of
            // the row it now shows.
            holder.image.setOnClickListener { select(path) }
        }
    }
}
