/*
 * Base RecyclerView adapter whose three required overrides throw, so subclasses must override
 * them. It also offers a move helper for reordering a backing list.
 */
package com.norsarix.stereo_images.ui.screens.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

open class BaseAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        throw Exception()
    }

    override fun getItemCount(): Int {
        throw Exception()
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        throw Exception()
    }

    /**
     * Shifts one element by adjacent swaps; for example, move(1, 3) on [a, b, c, d] gives [a, c,
     * d, b]. Equal positions leave the list unchanged, and an index out of range makes swap throw.
     */
    protected fun <T> MutableList<T>.move(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition..toPosition - 1) {
                Collections.swap(this, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(this, i, i - 1)
            }
        }
    }
}
