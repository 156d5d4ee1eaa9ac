/*
 * Starts the launcher activity against the test server's data and checks that the home feed shows
 * the stored thread, then that the category tab builds its two lists from the stored menus.
 */
package com.renvonex.zao

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.app.MainApplication
import com.renvonex.zao.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: the app comes up as Android starts it on the home tab with the server's feed, and its
 * category tab shows the server's menus.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensOnTheHomeFeedAndItsCategoryTabShowsTheServersMenus() {
        // Clearing first leaves exactly these rows, so the counts below depend on them alone.
        serverStore().apply {
            clear("categoryMenus")
            // Of the three menus, two are category 1; the first has two children, the second none.
            put("categoryMenus", row("""{"category": 1, "name": "变形金刚系列", "targetId": 7, "targetType": "series",
                "child": [{"name": "大黄蜂", "targetId": 71}, {"name": "擎天柱", "targetId": 72}]}"""))
            put("categoryMenus", row("""{"category": 1, "name": "新品", "targetId": 8, "targetType": "presale"}"""))
            put("categoryMenus", row("""{"category": 2, "name": "周边", "targetId": 9}"""))
            clear("threads")
            put("threads", row("""{"id": 1, "type": 1, "title": "开箱第一帖", "userId": 1, "recommend": true, "createTime": 1}"""))
        }
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits for the request to answer: the stored thread's title appearing in the home
        // container means the feed has loaded.
        awaitUntil { "开箱第一帖" in visibleTexts(activity.findViewById(R.id.homeContainer)) }
        assertEquals("首页", activity.findViewById<TextView>(R.id.homeTitleTv).text.toString())

        val tabBar = activity.findViewById<ViewGroup>(R.id.tabBar)
        (0 until tabBar.childCount).map { tabBar.getChildAt(it) as TextView }.first { it.text == "分类" }.performClick()
        val left = activity.findViewById<RecyclerView>(R.id.leftRv)
        val right = activity.findViewById<RecyclerView>(R.id.rightRv)
        // Three right-hand items: the first menu's two children plus the childless second menu;
        // the category 2 menu is not expected in either list.
        awaitUntil { right.adapter?.itemCount == 3 }

        assertEquals(listOf("变形金刚", "新品"), visibleTexts(left))
        assertEquals(listOf("大黄蜂", "擎天柱", "新品"), visibleTexts(right))
        // Opening the tab also changes the page title to the first menu's stored name.
        assertEquals("变形金刚系列", activity.findViewById<TextView>(R.id.homeTitleTv).text.toString())
    }
}
