/*
 * Feeds a ViewPager with one long-lived fragment per TabKey, in the order of fragmentKeys. restore
 * fills the slots, reusing fragments the FragmentManager already holds under position tags. It
 * adds the rest to the pager's container in one immediate transaction. instantiateItem calls
 * restore, so the first page request builds every tab. The listener hears only about fragments
 * newly made.
 */
package com.calnovo.baseapplication.home.presentation.view.activity

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.home.presentation.view.fragment.ShopFragment
import com.calnovo.baseapplication.library.presentation.view.fragment.LibraryFragment
import com.calnovo.baseapplication.profile.presentation.view.ProfileFragment
import com.calnovo.baseapplication.search.presentation.view.fragment.SearchFragment
import com.calnovo.baseapplication.story.presentation.view.fragment.ExploreFragment
import se.TabKey

/** One fragment per tab, all kept; [restore] makes them, or finds them again under their tags after recreation. */
class HomeFragmentAdapter(
    private val fragmentManager: FragmentManager,
    private val fragmentKeys: List<TabKey>,
    private val listener: OnFragmentReadyListener
) : PagerAdapter() {

    /**
     * One slot per key, null until restore fills it; isCompleted is true only when no slot is
     * null.
     */
    private val fragments = MutableList<Fragment?>(fragmentKeys.size) { null }

    fun restore() {
        if (isCompleted()) return
        // This is computed before any slot is filled, so it lists exactly the tabs that had no
        // fragment under their tag. After a recreation in which every tag is found, it is empty
        // and nothing is added or announced.
        val made = fragmentKeys.indices.filter { fragmentManager.findFragmentByTag(tag(it)) == null }
        fragmentKeys.indices.forEach { fragments[it] = fragmentManager.findFragmentByTag(tag(it)) ?: newFragment(fragmentKeys[it]) }
        fragmentManager.beginTransaction().apply {
            // Fragments found by tag are already attached, so only new ones are added. Committing
            // now makes them findable by tag right away.
            made.forEach { add(R.id.viewpager, fragments[it]!!, tag(it)) }
        }.commitNowAllowingStateLoss()
        notifyDataSetChanged()
        made.forEach { listener.onFragmentReady(fragmentKeys[it]) }
    }

    fun isCompleted() = fragments.none { it == null }

    fun getFragment(position: Int) = fragments.getOrNull(position)

    /**
     * An unknown key gives index -1, which getOrNull turns into null.
     */
    fun getFragment(tabKey: TabKey) = getFragment(fragmentKeys.indexOf(tabKey))

    fun getPosition(tabKey: TabKey) = fragmentKeys.indexOf(tabKey).takeIf { it >= 0 }

    override fun getCount() = fragmentKeys.size

    /**
     * restore returns at once when complete, so only the first call does any work.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        restore()
        return fragments[position]!!
    }

    /**
     * Left empty, so pages stay attached while off screen.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {}

    /**
     * A fragment's view is null before it is created, so it matches no page view until then.
     */
    override fun isViewFromObject(view: View, item: Any) = (item as Fragment).view === view

    /** Only the shown tab's fragment adds to the options menu. */
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) =
        fragments.forEach { it?.setMenuVisibility(it === item) }

    /**
     * Tags depend only on position, so fragmentKeys must keep its order across recreation, or a
     * tab picks up another tab's fragment.
     */
    private fun tag(position: Int) = "home_tab_$position"

    private fun newFragment(tabKey: TabKey): Fragment = when (tabKey) {
        is TabKey.Shop -> ShopFragment()
        is TabKey.Read -> LibraryFragment()
        is TabKey.Search -> SearchFragment()
        is TabKey.Explore -> ExploreFragment.newInstance(tabKey.includeLatestNews)
        TabKey.Account -> ProfileFragment()
    }
}
