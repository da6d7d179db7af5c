/*
 * Shows favorite images in the main list layout and lets the user reorder them by dragging.
 * checkUpdateUI loads data on IO through initData, then hands it to the adapter on the main
 * thread. It does this only while injection.needUpdateFavoritesUI is set; refresh and destroy set
 * the flag, and each load clears it. When a drag ends, the adapter order is saved, leaving out
 * items whose id is 0.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.stereo_images.R

class FavoritesFragment : MainFragment() {
    companion object {
        fun newInstance() = FavoritesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_main, container, false)

        initViews()
        initAdapter()
        initListActions()

        checkEmptyData()

        setHasOptionsMenu(true)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // The flag stays set on the shared injection object, so the next checkUpdateUI call
        // reloads favorites.
        injection.needUpdateFavoritesUI = true
    }

    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        injection.needUpdateFavoritesUI = true
        checkUpdateUI()
    }

    override fun initData() {
        images = injection.storageRepository.getFavorites(injection.serverImages).toMutableList()
    }

    override fun checkUpdateUI() {
        // When the flag is clear, nothing is reloaded and the current list stays as it is.
        if (injection.needUpdateFavoritesUI){
            runOneBackgroundJob {
                initData()
                runMainJob {
                    addListAds(images)
                    adapter?.setData(images)
                    injection.needUpdateFavoritesUI = false
                    checkEmptyData()
                    swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    private fun initListActions() {
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // onMove fires for each neighbour passed, so the adapter shifts one step at a time
                // and storage is not written mid-drag.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                adapter?.onMoved(from, to)
                return true
            }


            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)

                // Runs once when the gesture ends, so favorites are written once per drag rather
                // than on every step.
                reorderFavorites()
            }

        }

        ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(rvItems)

    }

    private fun reorderFavorites() {
        logger.d("Reorder favorites")
        // The order is read on the calling thread before the IO job starts. An absent adapter
        // yields an empty list.
        val data = adapter?.getData() ?: arrayListOf()
        runBackgroundJob {
            injection.storageRepository.setFavorites(data.filter { it.id != 0 })
        }
    }

}
