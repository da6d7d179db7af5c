/*
 * Lets the user pick or randomize a background image and a mask image, preview them, and produce a
 * generated image from the pair. The random checkbox states persist in local storage. initData
 * resolves the two paths, initImages previews them, and generate reads both bitmaps, combines them
 * and saves the result before switching the host menu to images. Picks made in the image-selection
 * screen arrive through a listener registered on MainActivity and cleared when the view is
 * destroyed.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.GenerateImageType
import com.norsarix.stereo_images.models.GroupType
import com.norsarix.stereo_images.models.ads.Ads
import com.norsarix.stereo_images.ui.screens.base.BaseFragment
import com.norsarix.stereo_images.ui.screens.select_image.SelectImageActivity

class GenerateFragment : BaseFragment() {

    companion object {
        fun newInstance() = GenerateFragment()
    }

    private lateinit var rootView: View

    private val btnGenerate by lazy {
        rootView.findViewById<Button>(R.id.btn_generate)
    }

    internal val progressBar by lazy {
        rootView.findViewById<ProgressBar>(R.id.progress_bar)
    }

    private val imgBackground by lazy {
        rootView.findViewById<ImageView>(R.id.img_background)
    }

    private val imgMask by lazy {
        rootView.findViewById<ImageView>(R.id.img_mask)
    }

    private val cbRandomBackground by lazy {
        rootView.findViewById<CheckBox>(R.id.cb_random_background)
    }

    private val cbRandomMask by lazy {
        rootView.findViewById<CheckBox>(R.id.cb_random_mask)
    }

    /**
     * Chosen file paths start blank until initData fills them; they are replaced by a random pick
     * whenever the matching random checkbox is checked.
     */
    private var backgroundPath = ""
    private var maskPath = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_generate, container, false)

        // Order matters: initViews restores the checkbox states that initData reads, and
        // initImages needs the paths that initData resolves.
        initViews()
        initData()
        initImages()
        initListener()

        return rootView
    }

    /**
     * Detaches the selection listener so MainActivity stops calling into this fragment once its
     * views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as? MainActivity)?.selectImageListener = null
    }

    private fun initListener() {
        (requireActivity() as? MainActivity)?.selectImageListener = object : MainActivity.SelectImageListener {
            // A pick is stored here. If the matching random box is checked, the preview still
            // shows the placeholder icon, and the next initData call replaces the path with a
            // random one.
            override fun onSelect(path: String, type: GenerateImageType) {
                if (type == GenerateImageType.BACKGROUND) {
                    backgroundPath = path
                } else {
                    maskPath = path
                }
                initImages()
            }
        }
    }

    private fun initAds() {
        val ads = Ads.create(requireActivity(), logger)
            ads.initNative(rootView)
    }

    private fun initViews() {
        // States are restored before the change listeners are attached, so restoring them neither
        // writes back to storage nor reloads the previews.
        cbRandomBackground.isChecked = injection.localStorage.isRandomBackground
        cbRandomMask.isChecked = injection.localStorage.isRandomMask

        btnGenerate.setOnClickListener {
            // Re-resolving here gives a fresh random pick on each click for any slot whose random
            // box is checked.
            initData()
            generate()
        }
        cbRandomBackground.setOnCheckedChangeListener { _, checked ->
            injection.localStorage.isRandomBackground = checked
            initData()
            initImages()
        }
        cbRandomMask.setOnCheckedChangeListener { _, checked ->
            injection.localStorage.isRandomMask = checked
            initData()
            initImages()
        }
        imgBackground.setOnClickListener {
            SelectImageActivity.launchForResult(requireActivity(), GenerateImageType.BACKGROUND)
        }
        imgMask.setOnClickListener {
            SelectImageActivity.launchForResult(requireActivity(), GenerateImageType.MASK)
        }
    }

    /**
     * A path is kept only if it is non-blank and its random box is unchecked; otherwise a random
     * entry is taken from the repository list. Example: on first run with both boxes unchecked,
     * both paths are blank, so both get random picks that then stay until changed. random() throws
     * if a list is empty.
     */
    private fun initData() {
        backgroundPath = if (backgroundPath.isNotBlank() && !cbRandomBackground.isChecked) {
            backgroundPath
        } else {
            injection.storageRepository.getBackgroundImages().random()
        }
        maskPath = if (maskPath.isNotBlank() && !cbRandomMask.isChecked) {
            maskPath
        } else {
            injection.storageRepository.getMaskImages().random()
        }
    }

    private fun initImages() {
        // Random slots show a centered icon instead of an image, since a new file is drawn on each
        // generate click.
        if (cbRandomBackground.isChecked) {
            imgBackground.setImageResource(R.drawable.ic_no_data_for_ico)
            imgBackground.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            imgBackground.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(requireActivity().applicationContext)
                .load(backgroundPath).placeholder(R.color.medium_gray).into(imgBackground)
        }
        if (cbRandomMask.isChecked) {
            imgMask.setImageResource(R.drawable.ic_no_data_for_ico)
            imgMask.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            imgMask.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(requireActivity().applicationContext)
                .load(maskPath).placeholder(R.color.medium_gray).into(imgMask)
        }

    }

    private fun generate() {
        // Hidden again only inside the runMainJob block, after the image has been saved.
        progressBar.visibility = View.VISIBLE
        runOneBackgroundJob {
            // Reads the paths resolved by the initData call made just before generate().
            val background = injection.storageRepository.getBitmap(backgroundPath)
            val mask = injection.storageRepository.getBitmap(maskPath)

            val image = injection.generateRepository.generate(background, mask)
            injection.storageRepository.saveImageBitmap(image)
            runMainJob {
                // Set before switching to the images menu, flagging that the images screen needs
                // updating.
                injection.needUpdateImagesUI = true
                progressBar.visibility = View.INVISIBLE
                (activity as? MainActivity)?.selectMenu(GroupType.IMAGES)
            }
        }
    }

}
