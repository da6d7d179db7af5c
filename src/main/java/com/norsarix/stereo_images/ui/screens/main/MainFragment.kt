/*
 * Shows stereo images in a swipe-to-refresh list, loading local images from storage first and then
 * extending them with server images. A shared flag on injection, needUpdateImagesUI, decides
 * whether a reload happens. onResume checks it, while onRefresh, onDestroy and item actions set
 * it. checkUpdateUI clears the flag after the local load. Loading runs in background jobs and
 * hands results back through main jobs, so the list and adapter are replaced only on the main
 * thread. onCreateView must run first, because every view lookup reads rootView.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.ui.dialogs.ConfirmDialogFragment
import com.norsarix.stereo_images.ui.screens.base.BaseActivity
import com.norsarix.stereo_images.ui.screens.base.BaseFragment
import com.norsarix.stereo_images.ui.screens.view.ViewActivity
import java.util.Date

open class MainFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
	companion object {
		fun newInstance() = MainFragment()
	}

	/**
	 * Assigned in onCreateView; the lazy lookups below read it, so touching any of them earlier
	 * throws.
	 */
	protected lateinit var rootView: View
	protected var adapter: MainAdapter? = null
	protected val rvItems: RecyclerView by lazy { rootView.findViewById(R.id.rv_items) }
	private val layoutEmpty: View by lazy { rootView.findViewById(R.id.layout_empty) }
	protected val swipeRefresh: SwipeRefreshLayout by lazy { rootView.findViewById(R.id.swipe_refresh) }

	protected var images = mutableListOf<StereoImage>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = inflater.inflate(R.layout.fragment_main, container, false)
		initViews()
		initAdapter()

		setHasOptionsMenu(true)

		return rootView
	}

	override fun onDestroy() {
		super.onDestroy()
		// Marks the images stale so the next checkUpdateUI, such as a new instance's onResume,
		// reloads instead of returning early.
		injection.needUpdateImagesUI = true
	}

	override fun onResume() {
		super.onResume()

		checkUpdateUI()
	}

	override fun onRefresh() {
		// The spinner stays on through both the local and the server load; only the end of
		// loadServerImages turns it off.
		swipeRefresh.isRefreshing = true
		injection.needUpdateImagesUI = true

		checkUpdateUI()
	}

	open fun checkUpdateUI() {
		// Without a stale mark, repeated onResume calls return here and reload nothing.
		if (!injection.needUpdateImagesUI) return

		runOneBackgroundJob {
			initData()
			runMainJob {
				addListAds(images)
				adapter?.setData(images)

				// Cleared once local images are shown; the server merge that follows still runs
				// regardless.
				injection.needUpdateImagesUI = false

				loadServerImages()
			}
		}
	}

	open fun initData() {
		images = injection.storageRepository.getLocalImages().toMutableList()
	}

	open fun initViews() {
		swipeRefresh.setOnRefreshListener(this)
	}

	protected fun initAdapter() {
		val listener = object : MainAdapter.OnItemClickListener {
			override fun onClick(item: StereoImage) = viewImage(item)
			override fun onContextClick(item: StereoImage, itemId: Int): Boolean {
				when (itemId) {
					R.id.action_share -> shareImage(item)
					R.id.action_favorite -> changeFavorite(item)
					R.id.action_delete -> deleteImage(item)
				}

				return true
			}
		}

		// The adapter gets the current list instance; initData later assigns a new list, so the
		// adapter sees new data only through setData.
		adapter = MainAdapter(requireActivity(), logger, images, listener)
		rvItems.adapter = adapter
	}

	private fun sendNeedUpdateUI() {
		injection.needUpdateImagesUI = true
		// Both lists are marked because item actions change data that the favorites list may also
		// show.
		injection.needUpdateFavoritesUI = true
	}

	private fun viewImage(item: StereoImage) {
		// The view date is set in memory and persisted before the flags force a reload on the next
		// check.
		item.dateViewed = Date()
		injection.storageRepository.setViewed(item)

		sendNeedUpdateUI()

		ViewActivity.launch(requireContext(), item)
	}

	private fun shareImage(item: StereoImage) {
		val activity = requireActivity() as BaseActivity
		injection.storageRepository.shareImage(activity, item)
	}

	private fun changeFavorite(item: StereoImage) {
		item.favorite = !item.favorite
		injection.storageRepository.setFavorite(item)

		sendNeedUpdateUI()
		// sendNeedUpdateUI has just set the flag, so this always reloads both the local list and
		// the server merge.
		checkUpdateUI()
	}

	private fun deleteImage(item: StereoImage) {
		val title = getString(R.string.action_delete)
		val activity = requireActivity()
		// Deleting happens only in the confirm callback. The item is removed from the in-memory
		// list at once, then the forced reload rebuilds the list from storage.
		ConfirmDialogFragment.launch(activity, "$title ?") {
			injection.storageRepository.deleteImage(item)
			images.remove(item)
			adapter?.setData(images)

			sendNeedUpdateUI()
			checkUpdateUI()
		}
	}

	protected fun checkEmptyData() {
		layoutEmpty.visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
		rvItems.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
	}

	protected fun loadServerImages() {
		// A copy taken on the main thread is extended off it, so the list the adapter reads
		// changes only on the main thread.
		val list = images.toMutableList()
		runOneBackgroundJob {
			// Server images are fetched once and cached on injection. An empty result leaves the
			// cache empty, so the next load fetches again.
			if (injection.serverImages.isEmpty()) injection.serverImages = injection.serverRepository.loadRemoteImages()

			list.addAll(injection.serverImages)
			injection.storageRepository.normalizeImages(list)

			runMainJob {
				// Replaces the reference with the merged copy rather than mutating the list the
				// adapter already holds.
				images = list
				adapter?.setData(images)
				swipeRefresh.isRefreshing = false
			}
		}
	}
}
