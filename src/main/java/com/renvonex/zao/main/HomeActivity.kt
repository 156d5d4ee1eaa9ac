/*
 * Hosts the four top-level pages in one container and switches among them from a bottom bar built
 * in onCreate. A tab's page is created the first time the tab is selected, tagged "tab<index>",
 * and after that only hidden or shown, so it keeps its state. The selected tab lives in currentTab
 * and is saved with the instance state. At start the saved tab is preferred over the intent's
 * "tabIndex".
 */
package com.renvonex.zao.main

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.category.index.CategoryFragment
import com.renvonex.zao.ui.home.HomeBaseFragment
import com.renvonex.zao.ui.info.index.InfoMainFragment
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import kotlinx.android.synthetic.main.activity_home.*

/**
 * The launcher: a host for the top-level pages, one per bottom tab. It opens on the tab given
 * in the Int extra "tabIndex" (ActivityNavigator.openHomeTab), else on the home tab.
 */
class HomeActivity : BaseActivity() {

    // create runs only when no page carries the tab's tag, so a page restored by the fragment
    // manager is reused and not built again.
    private class Tab(val index: Int, val title: String, val create: () -> Fragment)

    private val tabs = listOf(
        Tab(0, "首页") { HomeBaseFragment() },
        Tab(1, "商城") { GoodsBaseFragment() },
        Tab(2, "分类") {
            CategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt("category", 1)
                    putString("categoryName", "分类")
                }
            }
        },
        Tab(3, "资料") { InfoMainFragment() },
    )

    // -1 matches no tab, so the first selectTab call never returns early.
    private var currentTab = -1
    private var homeReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tabs.forEach { tab ->
            val item = layoutInflater.inflate(R.layout.home_tab_item, tabBar, false) as TextView
            item.text = tab.title
            item.setOnClickListener { selectTab(tab.index) }
            tabBar.addView(item)
        }
        // After a recreation the saved tab wins; the intent's tab is used only when the bundle
        // lacks the key or there is no bundle.
        val launchTab = requestedTab(intent)
        selectTab(savedInstanceState?.getInt("currentTab", launchTab) ?: launchTab)
        // Set only after the first tab is committed, so isHomeReady answers false while onCreate
        // runs.
        homeReady = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentTab", currentTab)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without the extra this goes to the home tab; asking for the tab already shown does
        // nothing.
        selectTab(requestedTab(intent))
    }

    private fun requestedTab(intent: Intent): Int {
        val index = intent.getIntExtra("tabIndex", tabs.first().index)
        // An unknown index falls back: "tabIndex" 7 opens tab 0.
        return if (tabs.any { it.index == index }) index else tabs.first().index
    }

    private fun selectTab(index: Int) {
        // Reselecting the shown tab is a no-op, so a title set by updateTitle stays.
        if (index == currentTab) return
        currentTab = index
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val tag = "tab${tab.index}"
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            // Bar child i belongs to tab i because onCreate adds the items in list order.
            val item = tabBar.getChildAt(i) as TextView
            item.setTextColor(ContextCompat.getColor(this,
                if (tab.index == index) R.color.color_0d59eb else R.color.color_4F5663))
            if (tab.index == index) {
                // Each page is added once under its tag; every later switch only shows or hides
                // it.
                if (fragment == null) transaction.add(R.id.homeContainer, tab.create(), tag)
                else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // commitNow applies the switch before the title is set.
        transaction.commitNow()
        // Every switch resets the title to the tab's name, replacing what updateTitle showed.
        homeTitleTv.text = tabs.first { it.index == index }.title
    }

    fun getCurrentTabIndex(): Int = currentTab

    /** Shows [title] at the top of the page; the category tab names its selected menu here. */
    fun updateTitle(title: String?) {
        homeTitleTv.text = title
    }

    fun isHomeReady(): Boolean = homeReady

    // The home page opens no ad, activity, notice or guide dialog of its own.
    fun canShowDialog(): Boolean = !isFinishing
    // These are fixed answers; nothing here tracks such dialogs.
    fun hasShownAdDialog(): Boolean = false
    fun hasShownActivityDialog(): Boolean = false
    fun hasShownNoticeDialog(): Boolean = false
    fun isNoticeDialogShowing(): Boolean = false
    fun isGuideDialogShowing(): Boolean = false
    fun isActivityDialogShowing(): Boolean = false
}
