/*
 * Shows an HTML help page in a WebView, choosing the asset file by the device's default language
 * and falling back to English when no matching file exists.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.ui.screens.base.BaseFragment
import java.util.Locale

class HelpFragment : BaseFragment() {

    companion object {
        fun newInstance() = HelpFragment()
    }

    private lateinit var rootView: View

    private val webview by lazy {
        rootView.findViewById<WebView>(R.id.webview)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_help, container, false)
        initData()
        return rootView
    }

    private fun initData() {
        // Example: a default locale with language "de" gives help/de.html; if that asset is
        // missing, help/en.html is loaded instead.
        val locale = Locale.getDefault().language.lowercase()
        val fileName = "help/$locale.html"
        val content = if (injection.assetsUtils.isFileAssetExists(fileName)) {
                injection.assetsUtils.getString(fileName)
            } else {
                injection.assetsUtils.getString("help/en.html")
            }
        // A null string from getString becomes an empty page rather than an error.
        webview.loadData(content ?: "", "text/html", "UTF-8")
    }

}
