/*
 * Checks two ways out of the launcher: a category-tab entry that opens CategoryDetailFragment in
 * CommonActivity with the category detail ftype, and the home search button that starts
 * SearchActivity. Each test builds HomeActivity directly, clicks, then builds the activity the
 * application recorded as started.
 */
package com.renvonex.zao.hub

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.category.detail.CategoryDetailFragment
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hubs: pages open from the launcher through ARouter paths and CommonActivity's "ftype". */
@RunWith(RobolectricTestRunner::class)
class HubsTest {

    /** The activity that the last navigation started, set up as Android would. */
    private fun started(): Activity {
        // Takes the next intent recorded by the application's shadow and builds that activity
        // through its lifecycle, failing when nothing was started.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("nothing was started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun aCategoryOfTheCategoryTabOpensItsGoodsInCommonActivity() {
        serverStore().apply {
            clear("categoryMenus")
            // One menu with one child (target 71) and goods 1 linked to target 71, so the
            // right-hand list shows exactly one entry.
            put("categoryMenus", row("""{"category": 1, "name": "手办", "targetId": 7, "child": [{"name": "景品", "targetId": 71}]}"""))
            put("menuGoods", row("""{"id": 90, "menuTargetId": 71, "goodsId": 1}"""))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabBar = home.findViewById<ViewGroup>(R.id.tabBar)
        (0 until tabBar.childCount).map { tabBar.getChildAt(it) as TextView }.first { it.text == "分类" }.performClick()
        val right = home.findViewById<RecyclerView>(R.id.rightRv)
        awaitUntil { right.adapter?.itemCount == 1 }
        // Clicking that entry starts CommonActivity, whose fragment must show goods 1's product
        // name once loaded.
        right.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val page = started() as CommonActivity
        assertEquals(RouteConstants.categoryDetailType(), page.intent.getStringExtra("ftype"))
        assertTrue(page.fragment is CategoryDetailFragment)
        awaitUntil { "初音未来 雪初音 1/7 手办" in visibleTexts(page.window.decorView) }
    }

    @Test
    fun theHomeTabsSearchButtonOpensTheSearchPageByItsRoute() {
        serverStore()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.searchClickImg).performClick()

        val search = started()
        assertTrue(search is SearchActivity)
        // The search page must be started with searchType 1 and be on screen.
        assertEquals(1, search.intent.getIntExtra("searchType", 0))
        assertTrue(search.window.decorView.isShown)
    }
}
