/*
 * Supplies ViewPager2 pages, one per GroupType value, and builds the fragment for each tab
 * position.
 */
package com.norsarix.stereo_images.ui.screens.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norsarix.stereo_images.models.GroupType

class MainTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
	override fun getItemCount(): Int {
		return GroupType.values().size
	}

	override fun createFragment(position: Int): Fragment {
		// Positions 0 to 3 map to fixed fragments, and any higher position gets another main list.
		return when (position) {
			0 -> MainFragment.newInstance()
			1 -> GenerateFragment.newInstance()
			2 -> FavoritesFragment.newInstance()
			3 -> HelpFragment.newInstance()
			else -> MainFragment.newInstance()
		}
	}
}
