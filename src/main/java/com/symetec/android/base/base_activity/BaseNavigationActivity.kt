/*
 * Builds a navigation drawer whose header and expandable menu depend on whether a stored user
 * exists. Each onStart binds the drawer views and launches a coroutine that loads the user on the
 * IO dispatcher, fills the header, and only then builds the menu. The menu comes from paired
 * string and icon arrays, filtered by login state, and is handed to ExpandableNavListAdapter with
 * group and child click handlers. Logout clears mUser, resets the header and rebuilds the menu, so
 * mUser is the shared state that drives which entries appear. Subclasses supply
 * actionNavFeedEvents and actionNavMyEvents, and can react to logout through onLogout.
 */
package com.symetec.android.base.base_activity

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.synera.authentication.User
import com.symetec.android.R
import com.symetec.android.activity.activity_about.AboutActivity
import com.symetec.android.activity.activity_login.LoginActivity
import com.symetec.android.activity.activity_setting.SettingsActivity
import com.symetec.android.model.local.ModelExpandedNavMenu
import com.symetec.android.model.local.ModelExpandedNavSubMenu
import com.symetec.android.util.dialog.DialogConfirm

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(BaseActivity::class)
abstract class BaseNavigationActivity : Hilt_BaseNavigationActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Null means no stored user was found or the user logged out; menu filtering and the Settings
     * extra both read it.
     */
    private var mUser: User? = null
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var imgProfile: ImageView
    private lateinit var cvImageProfile: CardView
    private lateinit var tvUsername: TextView
    private lateinit var navMenu: ExpandableListView
    /**
     * Keys are the same header objects held in listDataHeader, so a child list is looked up by the
     * header at a group position.
     */
    private lateinit var listDataChild: HashMap<ModelExpandedNavMenu, ArrayList<ModelExpandedNavSubMenu>>
    private lateinit var mMenuAdapter: ExpandableListAdapter
    private lateinit var listDataHeader: ArrayList<ModelExpandedNavMenu>

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so views are rebound and the user reload
        // and menu rebuild happen each time.
        drawerLayout = findViewById(R.id.drawerLayout)
        navMenu = findViewById(R.id.navMenu)
        setNavigationView()
        setNavigationViewListener()
    }

    fun setNavigationView() {
        setNavigationViewHeader()
    }

    private fun setVisibleViewByLoginCondition() {
        prepareListData()
        // Logged in: only "menu_login" is dropped. Logged out: "menu_my_events" and "menu_logout"
        // are dropped. Other keys stay.
        val listItemToRemove = if (mUser != null) {
            arrayListOf("menu_login")
        } else {
            arrayListOf("menu_my_events", "menu_logout")
        }
        // Filtering keeps the original header instances, so listDataChild lookups still match
        // after positions shift.
        listDataHeader = listDataHeader.filter { it.key !in listItemToRemove }.let { ArrayList(it) }
        setupDrawerContent()
    }


    private fun setupDrawerContent() {
        navMenu.setChildDivider(null)
        navMenu.setDivider(null)
        mMenuAdapter = ExpandableNavListAdapter(
            this@BaseNavigationActivity,
            listDataHeader,
            listDataChild,
            navMenu
        )
        navMenu.setAdapter(mMenuAdapter)
        // Child clicks only reach groups that have a child list, which prepareListData creates for
        // "menu_more_app" alone.
        navMenu.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            Log.d("DEBUG", "submenu item clicked")
            val model = listDataChild[listDataHeader[groupPosition]]
            val menu = model?.get(childPosition)
            when (menu!!.key) {
                "more_app_sub_synera_map" -> actionNavSyneraMap()
                "more_app_sub_synera_dict" -> actionNavSyneraDict()
            }
            hideNavigation()
            // Returning false leaves the click to ExpandableListView's default handling.
            false
        }
        navMenu.setOnGroupClickListener { _, _, groupPosition, _ ->
            Log.d("DEBUG", "heading clicked")
            when (listDataHeader[groupPosition].key) {
                "menu_setting" -> {
                    hideNavigation()
                    actionNavSetting()
                }
                "menu_my_events" -> {
                    hideNavigation()
                    actionNavMyEvents()
                }
                "menu_about" -> {
                    hideNavigation()
                    actionNavAbout()
                }
                "menu_login" -> {
                    hideNavigation()
                    actionNavLogin(this@BaseNavigationActivity, -1)
                }
                "menu_logout" -> {
                    hideNavigation()
                    mUtilSharePref.prefSettingIsShowFavoritePlace = false
                    mUtilSharePref.prefSettingIsShowFavoriteNamePlace = false
                    actionNavLogout()
                }
            }
            // False keeps the default group behaviour, so "menu_more_app" still expands and
            // collapses on tap.
            false
        }

    }

    /**
     * Rebuilds both collections from resources on each call, so a filtered list from an earlier
     * login state is discarded.
     */
    private fun prepareListData() {
        listDataHeader = ArrayList<ModelExpandedNavMenu>()
        listDataChild = HashMap<ModelExpandedNavMenu, ArrayList<ModelExpandedNavSubMenu>>()
        val aMainMenu = resources.getStringArray(R.array.nav_menu)
        val typedArrayIconMenu: TypedArray = resources.obtainTypedArray(R.array.nav_menu_icon)
        for (i in aMainMenu.indices) {
            // Each entry is "key|title". For "menu_about|About", the key is menu_about and the
            // title is About. An entry without "|" throws at index 1.
            val menuKey = aMainMenu[i].split("|").toTypedArray()[0]
            val menuTitle = aMainMenu[i].split("|").toTypedArray()[1]
            // The icon comes from the same index in nav_menu_icon. A missing or non-resource item
            // gives 0.
            val menuIcon = typedArrayIconMenu.getResourceId(i, 0)

            val mainMenu = ModelExpandedNavMenu(
                menuKey,
                menuTitle,
                menuIcon, false
            )
            listDataHeader.add(mainMenu)

            if (menuKey == "menu_more_app") {

                val aSubMenu = resources.getStringArray(R.array.more_apps)
                val childItem = java.util.ArrayList<ModelExpandedNavSubMenu>()
                for (j in aSubMenu.indices) {
                    val subMenuKey = aSubMenu[j].split("|").toTypedArray()[0]
                    val subMenuTitle = aSubMenu[j].split("|").toTypedArray()[1]
                    val subMenu = ModelExpandedNavSubMenu(
                        subMenuKey,
                        subMenuTitle
                    )
                    childItem.add(subMenu)
                }
                // Index i is valid here because the header for this row was just appended to the
                // unfiltered list.
                listDataChild[listDataHeader[i]] = childItem
            }
        }
        // Releases the TypedArray. It must not be read after this point.
        typedArrayIconMenu.recycle()
    }

    private fun setNavigationViewHeader() {
        val navigationView: NavigationView = findViewById(R.id.navView)
        val header = navigationView.getHeaderView(0)
        imgProfile = header.findViewById(R.id.imgProfile)
        tvUsername = header.findViewById(R.id.tvUsername)
        cvImageProfile = header.findViewById(R.id.cvImageProfile)
        // Load the stored user off the main thread, then fill the header; cancelled when the
        // activity is destroyed
        lifecycleScope.launch {
            val user = withContext(
                Dispatchers.IO,
                BaseNavigationActivityLoadUserClosure(this@BaseNavigationActivity)
            )
            // When no user is returned, the header keeps its layout defaults and mUser keeps its
            // previous value.
            if (user != null) {
                mUser = user
                cvImageProfile.visibility = View.VISIBLE
                imgProfile.visibility = View.VISIBLE
                tvUsername.visibility = View.VISIBLE
                Glide.with(applicationContext).load(user.profile).centerCrop().into(imgProfile)
                tvUsername.text = user.email
            }
            // Runs whether or not a user was found, so the menu and its click listeners exist only
            // after the load finishes.
            setVisibleViewByLoginCondition()
        }
    }

    private fun setNavigationViewListener() {
        val navigationView = findViewById<NavigationView>(R.id.navView)
        navigationView.setNavigationItemSelectedListener(this)
        // Locked closed stops swipe gestures, but DrawerLayout still opens and closes it through
        // showNavigation and hideNavigation.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        hideNavigation()
        // False leaves the NavigationView item unmarked as selected.
        return false
    }

    abstract fun actionNavFeedEvents()

    abstract fun actionNavMyEvents()

    private fun actionNavAbout() {
        val i = Intent(this, AboutActivity::class.java)
        startActivity(i)
    }

    private fun actionNavSetting() {
        val i = Intent(this, SettingsActivity::class.java)
        // The extra is only added when a user is present, so Settings sees no key at all when
        // logged out.
        if (mUser != null) {
            i.putExtra("PARAM_IS_LOGGED", true)
        }
        startActivity(i)
    }

    fun actionNavLogin(context: Context, requestCode: Int) {
        val i = Intent(context, LoginActivity::class.java)
        // A negative request code such as -1 makes startActivityForResult deliver no result back
        // to this activity.
        startActivityForResult(i, requestCode)
    }

    private fun actionNavLogout() {

        val confirm = DialogConfirm(this)
        confirm.show(
            getString(R.string.logout),
            getString(R.string.are_you_sure_to_logout),
            {
                mUser = null
                // Uses a new Main scope rather than lifecycleScope, so the logout work is not
                // cancelled when this activity is destroyed.
                CoroutineScope(Dispatchers.Main).launch(
                    block = BaseNavigationActivityLogoutClosure(this@BaseNavigationActivity)
                )
                clearNavigationHeaderToDefault()
                // Rebuilding with mUser already null swaps the logout and my-events entries for
                // the login entry.
                setVisibleViewByLoginCondition()
                onLogout()
            }) { }

    }

    open fun onLogout() {

    }

    private fun actionNavSyneraMap() {
        // Returns null when the package is not installed or has no launcher activity.
        val intent = packageManager.getLaunchIntentForPackage("com.synera.map.android")
        if (intent != null) {
            // We found the activity now start the activity
            startActivity(intent)
        } else {
            // Not installed: open its store page
            val i = Intent(Intent.ACTION_VIEW)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The market scheme is handled by an installed store app. If no app handles it,
            // startActivity throws ActivityNotFoundException.
            i.data = Uri.parse("market://details?id=com.synera.map.android")
            startActivity(i)
        }
    }

    private fun actionNavSyneraDict() {
        val intent = packageManager.getLaunchIntentForPackage("com.synera.dict")
        if (intent != null) {
            // We found the activity now start the activity
            startActivity(intent)
        } else {
            // Not installed: open its store page
            val i = Intent(Intent.ACTION_VIEW)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Same store fallback as the map entry, using this app's package id.
            i.data = Uri.parse("market://details?id=com.synera.dict")
            startActivity(i)
        }
    }

    private fun clearNavigationHeaderToDefault() {
        cvImageProfile.visibility = View.GONE
        imgProfile.visibility = View.GONE
        // The username view stays visible to show the anonymous label, while the image and its
        // card are hidden.
        tvUsername.text = getString(R.string.base_navigation_activity_anonymous_user)
    }

    fun showNavigation() {
        drawerLayout.openDrawer(Gravity.START)
    }

    private fun hideNavigation() {
        drawerLayout.closeDrawer(Gravity.START)
    }

    companion object {
        const val RESULT_CLICK_FEED_EVENT_ITEM = 10123
    }

}
