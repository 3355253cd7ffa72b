/*
 * Serves a caller-built list of fragments to a ViewPager, one per page, keeping only the visible
 * page resumed; the reified helpers look a fragment up by type.
 */
package com.symetec.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(fragmentManager: FragmentManager, val fragments: ArrayList<Fragment> ) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    inline fun <reified T> getFragment(): T? {
        fragments.forEach { if (it is T) return it }
        return null
    }

    /**
     * Returns the index of the first fragment of type T, or 0 when none matches.
     */
    inline fun <reified T> getFragmentIndex(): Int {
        fragments.forEachIndexed { index, fragment -> if (fragment is T) return index }
        return 0
    }

    override fun getItem(position: Int): Fragment {
        return  fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }
}
