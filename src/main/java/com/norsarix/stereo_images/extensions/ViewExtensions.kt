/*
 * Sets a TextView's text from an HTML string, choosing the Html.fromHtml overload that the running
 * Android version supports.
 */
package com.norsarix.stereo_images.extensions

import android.os.Build
import android.text.Html
import android.widget.TextView

@Suppress("DEPRECATION")
fun TextView.setHtmlText(html: String?) {
    text =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
}
