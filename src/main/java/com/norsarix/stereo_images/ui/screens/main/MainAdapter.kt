/*
 * Binds a list of StereoImage into a RecyclerView. An entry with id 0 becomes a native ad slot,
 * and every other entry becomes an image row with name, viewed time, favorite mark and a popup
 * menu. Row taps and popup choices are passed to OnItemClickListener with the bound item. The
 * adapter keeps the list by reference: setData swaps it, addData appends, and onMoved reorders it,
 * each with the matching notify call. Changes made through the list returned by getData bypass
 * those notifications.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.models.ads.Ads
import com.norsarix.stereo_images.ui.screens.base.BaseAdapter
import com.norsarix.stereo_images.utils.Logger

class MainAdapter(
    private val activity: Activity,
    private val logger: Logger,
    private var items: MutableList<StereoImage>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(item: StereoImage)
        /**
         * Returns whether the menu click was handled; the popup reports false when no listener is
         * set.
         */
        fun onContextClick(item: StereoImage, @IdRes itemId: Int): Boolean
    }

    /**
     * Common base so onCreateViewHolder can return either holder kind.
     */
    open class BaseViewHolder(baseView: View) : RecyclerView.ViewHolder(baseView)

    class ViewHolder(view: View) : BaseViewHolder(view) {

        var view: View = view

        var imgIcon: ImageView = view.findViewById(R.id.img_icon)
        var imgMore: ImageView = view.findViewById(R.id.img_more)

        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtDescription: TextView = view.findViewById(R.id.txt_description)

        var imgFavorite: ImageView = view.findViewById(R.id.img_favorite)
    }

    class ViewHolderAds(view: View) : BaseViewHolder(view) {

        var view: View = view
    }

    /**
     * Resolved once at construction and reused as the fallback text for images never viewed.
     */
    private var notViewedLabel: String =
        activity.applicationContext.getString(R.string.label_not_viewed)

    /**
     * viewType comes from getItemViewType: 1 inflates the ad layout, and any other value inflates
     * an image row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        // view type 1 is a native ads slot, 0 a regular image
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.include_native_ads, parent, false)
            viewHolder = ViewHolderAds(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image, parent, false)
            viewHolder = ViewHolder(view)
        }

        return viewHolder
    }

    /**
     * Example: ids [5, 0, 7] give view types [0, 1, 0].
     */
    override fun getItemViewType(position: Int): Int {
        // items with id 0 are placeholders for ads
        return if (items[position].id == 0) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // itemViewType is the type the holder was created for, so each cast matches its layout.
        if (holder.itemViewType == 1) {
            val adsHolder = holder as ViewHolderAds
            // A new Ads instance is created on every bind, so initNative runs again each time the
            // slot is rebound.
            Ads.create(activity, logger).initNative(adsHolder.view)
        } else {
            val vh = holder as ViewHolder

            val label = activity.applicationContext.getString(R.string.label_image)
            // Example: id 42 shows as "<label> #42".
            vh.txtName.text = "$label #${item.id}"
            vh.txtDescription.text = item.getAgoViewedTimeString(notViewedLabel)

            vh.imgFavorite.visibility = if (item.favorite) View.VISIBLE else View.GONE

            // Shows medium gray until the thumbnail loads.
            Glide.with(activity.applicationContext).load(item.getThumbnailPath())
                .placeholder(R.color.medium_gray).into(vh.imgIcon)

            // Listeners are set again on each bind and capture the current item, so a recycled row
            // reports the item it now shows.
            vh.view.setOnClickListener { listener?.onClick(item) }

            vh.imgMore.setOnClickListener { view ->
                val popup = PopupMenu(view.context, view)

                popup.inflate(R.menu.menu_main_context)

                // Delete is hidden when the item cannot be deleted.
                popup.menu.findItem(R.id.action_delete)?.let {
                    it.isVisible = item.canDelete()
                }

                // Icon and title flip with the favorite state, so the action reads as add or
                // remove.
                popup.menu.findItem(R.id.action_favorite).let {
                    it.setIcon(
                        if (item.favorite) R.drawable.favorite_white_24dp
                        else R.drawable.favorite_border_white_24dp
                    )

                    it.setTitle(
                        if (item.favorite) R.string.action_from_favorites
                        else R.string.action_into_favorites
                    )
                }

                // Returns false when there is no listener, leaving the click unhandled.
                popup.setOnMenuItemClickListener {
                    listener?.onContextClick(item, it.itemId) ?: false
                }

                // Shows the popup menu through MenuPopupHelper with icons forced visible, instead
                // of calling popup.show.
                val menuHelper = MenuPopupHelper(view.context, popup.menu as MenuBuilder, view)
                menuHelper.setForceShowIcon(true)
                menuHelper.show()
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    fun setData(newItems: MutableList<StereoImage>) {
        items = newItems

        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getData(): MutableList<StereoImage> {
        return items
    }

    /**
     * An empty list is ignored. Example: 10 items plus 3 new ones gives an insert at position 10
     * with count 3.
     */
    fun addData(newItems: List<StereoImage>) {
        if (newItems.isNotEmpty()) {
            val startPos = items.size
            items.addAll(newItems)

            notifyItemRangeInserted(startPos, newItems.size)
        }
    }

    /**
     * Reorders the backing list before notifying, so the moved row binds the right item; both
     * positions must be in range.
     */
    fun onMoved(fromPosition: Int, toPosition: Int) {
        items.move(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

}
