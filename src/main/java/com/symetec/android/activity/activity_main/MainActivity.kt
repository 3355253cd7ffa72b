/*
 * Shows two pages, the home fragment and the feed fragment, in a CustomViewPager with a custom tab
 * view for each, and keeps the chosen tab and the feed's badge count in mUtilSharePref. Selecting
 * a tab saves its index, and selecting the feed also clears the badge; at start the saved index is
 * restored and the badge drawn. Back presses, new intents, permission and activity results and
 * logout are passed on to the pages. The drawer's two feed actions switch to the feed page and
 * restart it with a creator and a feed type.
 */
package com.symetec.android.activity.activity_main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback

import com.google.android.material.tabs.TabLayout
import com.symetec.android.R
import com.symetec.android.adapter.FragmentAdapter
import com.symetec.android.base.base_activity.BaseNavigationActivity
import com.symetec.android.base.base_fragment.BaseFragment
import com.symetec.android.custom_view.CustomViewPager
import com.symetec.android.databinding.ViewTabBinding
import com.symetec.android.fragment.fragment_feed_event.FeedEventFragment
import com.symetec.android.fragment.fragment_home.HomeFragment

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: the drawer of BaseNavigationActivity around a pager of the map and the feed, with a
 * tab for each page.
 */
@AndroidEntryPoint(BaseNavigationActivity::class)
class MainActivity : Hilt_MainActivity() {

    lateinit var viewpager: CustomViewPager
    lateinit var adapterPage: FragmentAdapter
    private lateinit var tabLayout: TabLayout
    /**
     * setupTab fills this list in page order, so an index into tabs is also that page's position.
     */
    private val tabs = ArrayList<ViewTabBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewpager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tablayout)
        adapterPage = FragmentAdapter(
            supportFragmentManager,
            arrayListOf(HomeFragment.newInstance(), FeedEventFragment.newInstance())
        )
        viewpager.adapter = adapterPage
        // A limit equal to the page count keeps both pages alive while off screen, so their state
        // survives tab switches.
        viewpager.offscreenPageLimit = adapterPage.count
        // Creates one tab per page. setupTab below needs these tabs to exist.
        tabLayout.setupWithViewPager(viewpager)
        setupTab(0, R.string.main_activity_tab_map, R.drawable.ic_nav_map)
        setupTab(1, R.string.main_activity_tab_feed, R.drawable.ic_nav_feed)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mUtilSharePref.prefMainActivityTabIndex = tab.position
                // Opening the feed reads what the badge counted
                if (adapterPage.fragments[tab.position] is FeedEventFragment) {
                    mUtilSharePref.prefMainActivityBadgeCount = 0
                }
                updateBadge()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // With no saved index (null) the first page opens. false switches without animation.
        viewpager.setCurrentItem(mUtilSharePref.prefMainActivityTabIndex ?: 0, false)
        // Draws the badge at start, whether or not a tab change happens.
        updateBadge()
        findViewById<View>(R.id.navToggle).setOnClickListener { showNavigation() }
        // Back first collapses a bottom sheet open on the map
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val home = adapterPage.getFragment<HomeFragment>()
                if (home != null && home.isBottomSheetShowing()) {
                    home.setBottomSheetToCollapsed()
                } else {
                    // The callback turns itself off so that the next handler, or the dispatcher's
                    // default, gets this press. It then turns on again to catch later presses.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    private fun setupTab(position: Int, title: Int, icon: Int) {
        // Inflated with no parent, because the tab takes it as its custom view.
        val tabBinding = ViewTabBinding.inflate(LayoutInflater.from(this))
        tabBinding.tvTabName.setText(title)
        tabBinding.floatingActionButton.setImageResource(icon)
        tabLayout.getTabAt(position)?.customView = tabBinding.root
        tabs.add(tabBinding)
    }

    private fun updateBadge() {
        val count = mUtilSharePref.prefMainActivityBadgeCount ?: 0
        val feedIndex = adapterPage.getFragmentIndex<FeedEventFragment>()
        // A positive count shows the badge group with the number, and zero hides it.
        tabs[feedIndex].groupBadgeCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        tabs[feedIndex].tvBadgerNumber.text = count.toString()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Fragments get no onNewIntent of their own
        adapterPage.fragments.forEach { (it as? BaseFragment)?.onNewIntent(intent) }
    }

    /**
     * UtilPermission and UtilGPS ask through the activity, so their results come here: the pages
     * that asked handle them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every page receives each result, not only pages that are a BaseFragment.
        adapterPage.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adapterPage.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun actionNavFeedEvents() {
        // No creator is set for this feed type.
        showFeed("", FeedEventFragment.FEED_EVENT)
    }

    override fun actionNavMyEvents() {
        // Runs on the main thread so showFeed touches views and fragments there. withContext moves
        // the user load onto the IO pool and resumes back here.
        CoroutineScope(Dispatchers.Main).launch {
            val user = withContext(Dispatchers.IO, MainActivityLoadUserClosure(this@MainActivity))
            // When no user is loaded, nothing changes.
            if (user != null) {
                showFeed(user.uid.toString(), FeedEventFragment.MY_FEED)
            }
        }
    }

    /**
     * The feed page reloads in onStart when its type has changed: detaching and attaching it starts
     * it again.
     */
    private fun showFeed(creator: String, type: String) {
        // Does nothing when the adapter holds no feed page.
        val feed = adapterPage.getFragment<FeedEventFragment>() ?: return
        feed.creator = creator
        feed.typeFeedEventFirst = type
        // The feed page is made current, without animation, before it restarts.
        viewpager.setCurrentItem(adapterPage.getFragmentIndex<FeedEventFragment>(), false)
        // In one transaction detach and attach cancel out (the view stays): two make it again
        supportFragmentManager.beginTransaction().detach(feed).commitNow()
        // commitNow runs each transaction at once, so the detach has finished before the attach
        // begins.
        supportFragmentManager.beginTransaction().attach(feed).commitNow()
    }

    override fun onLogout() {
        super.onLogout()
        // Only pages that are a BaseFragment receive onLogout.
        adapterPage.fragments.forEach { (it as? BaseFragment)?.onLogout() }
    }
}
