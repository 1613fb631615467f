/*
 * Supplies a ViewPager2 with two profile tab pages, creating each page's fragment by position: 0
 * gives the info page, 1 the activities page.
 */
package com.rendalix.fragments.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProfileTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ProfileInfoFragment.newInstance()
            1 -> ProfileActivitiesFragment.newInstance()
            else -> throw RuntimeException("No tab for $position")
        }
    }

    /**
     * Must match the positions createFragment handles, since any other position throws.
     */
    override fun getItemCount() = 2
}
