/*
 * Hosts two tabs in a ViewPager: a genre filter list and a city list. Views are found in
 * onViewCreated, then onActivityCreated attaches the pager adapter and binds the TabLayout, which
 * takes its tab titles from getPageTitle. The adapter uses childFragmentManager, so pages are
 * nested in this fragment, and only the visible page is resumed. That means CityFragment's
 * onResume, which requests its native ad, runs only while its tab is shown.
 */
package com.cylavel.coreradio.listfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.StringResourceIds
import com.google.android.material.tabs.TabLayout

class ExploreFragment : Fragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewPager?.adapter = ExplorePagerAdapter()
        tabLayout?.setupWithViewPager(viewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_explore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(IdRes.explore_tab_layout)
        viewPager = view.findViewById(IdRes.explore_view_pager)
    }

    companion object {

        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }

    /**
     * Declared inner so that it can reach the fragment's childFragmentManager and context.
     */
    inner class ExplorePagerAdapter : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var genreFragment: FilterFragment? = null
        private var cityFragment: CityFragment? = null

        /**
         * Position 1 is the city list, and every other position, in practice 0, is the genre list.
         * A cached instance is returned when one exists.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                1 -> cityFragment ?: CityFragment.newInstance()
                else -> genreFragment ?: FilterFragment.newInstance()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                1 -> context?.getString(StringResourceIds.by_city)
                else -> context?.getString(StringResourceIds.by_genre)
            }
        }

        /**
         * super.instantiateItem may hand back a fragment restored by the manager instead of
         * calling getItem, so the cache is filled here. The casts hold only while this mapping
         * matches getItem's.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            // Cache the instantiated fragments so getItem can reuse them
            when (position) {
                1 -> cityFragment = fragment as CityFragment
                else -> genreFragment = fragment as FilterFragment
            }
            return fragment
        }

        /**
         * Must agree with the position branches above, which cover exactly 0 and 1.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
