/*
 * Robolectric tests of the category page, each hosting a CategoryFragment in HomeActivity's
 * container the way its tab does, with the page chosen by the "category" argument. menus() seeds
 * two menus that have two children each, and the right-hand list shows one row per child.
 * StubServer.shared() is a single object shared by every test, and its down flag decides whether a
 * load fails. The cache test depends on order: it loads category 41 once with the server up and
 * only then takes the server down.
 */
package com.renvonex.zao.ui.category

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.category.index.CategoryFragment
import com.renvonex.zao.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** The category page's rules: empty categories, the cached copy when the server fails, menu sync. */
@RunWith(RobolectricTestRunner::class)
class CategoryFragmentTest {

    /**
     * The server is shared, so a test that takes it down and then fails before bringing it back up
     * would otherwise leave every later test with a dead server.
     */
    @After
    fun serverUp() = StubServer.shared().setDown(false)

    /** Hosts the page for [category] in the launcher, as its tab does. */
    private fun open(category: Int): Pair<HomeActivity, CategoryFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = CategoryFragment().apply { arguments = Bundle().apply { putInt("category", category) } }
        // commitNow runs the transaction before it returns, so requireView() works on the fragment
        // straight away.
        activity.supportFragmentManager.beginTransaction().replace(R.id.homeContainer, fragment).commitNow()
        return activity to fragment
    }

    private fun rows(fragment: CategoryFragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

    /**
     * With two menus of two children each, 2 × 2 = 4 rows show on the right, which is the count
     * the next test waits for.
     */
    private fun menus(category: Int) = serverStore().apply {
        put("categoryMenus", row("""{"category": $category, "name": "手办", "child": [{"name": "景品"}, {"name": "雕像"}]}"""))
        put("categoryMenus", row("""{"category": $category, "name": "模型", "child": [{"name": "高达"}, {"name": "机甲"}]}"""))
    }

    @Test
    fun aCategoryWithoutMenusShowsEmptyListsAndNoError() {
        serverStore()
        val (_, fragment) = open(40)
        // Counts are read only once the right list has an adapter, because loading has finished
        // only at that point; an empty result must not show the error view.
        awaitUntil { rows(fragment, R.id.rightRv).adapter != null }
        assertEquals(0, rows(fragment, R.id.leftRv).adapter!!.itemCount)
        assertEquals(0, rows(fragment, R.id.rightRv).adapter!!.itemCount)
        assertFalse(fragment.requireView().findViewById<View>(R.id.bBaseError).isShown)
    }

    @Test
    fun whenTheServerFailsTheCachedMenusAreShownElseTheErrorViewThatRetries() {
        menus(41)
        val (_, first) = open(41)
        awaitUntil { rows(first, R.id.rightRv).adapter?.itemCount == 4 }

        StubServer.shared().setDown(true)
        // A second page for the same category 41, opened while the server is down, has only
        // whatever the first load stored to show.
        val (_, cached) = open(41)
        awaitUntil { rows(cached, R.id.rightRv).adapter?.itemCount == 4 }
        assertEquals(listOf("景品", "雕像", "高达", "机甲"), visibleTexts(rows(cached, R.id.rightRv)))

        // Category 42 has never been loaded, so nothing is cached for it and the error view has to
        // appear.
        val (_, failed) = open(42)
        val error = failed.requireView().findViewById<View>(R.id.bBaseError)
        awaitUntil { error.isShown }
        // Menus are seeded and the server is brought back up before the click, so the retry that
        // the error view starts succeeds.
        menus(42)
        StubServer.shared().setDown(false)
        error.performClick()
        awaitUntil { rows(failed, R.id.rightRv).adapter?.itemCount == 4 }
        assertFalse(error.isShown)
    }

    @Test
    fun choosingALeftMenuScrollsTheRightListToItsRowsAndNamesItInTheTitle() {
        // joinToString separates the items with ", ", which builds a valid JSON list of eight
        // children, 景品1 to 景品8.
        fun children(name: String) = (1..8).joinToString { "{\"name\": \"$name$it\"}" }
        serverStore().apply {
            clear("categoryMenus")
            put("categoryMenus", row("""{"category": 1, "name": "手办", "child": [${children("景品")}]}"""))
            put("categoryMenus", row("""{"category": 1, "name": "模型", "child": [${children("高达")}]}"""))
        }
        val (activity, fragment) = open(1)
        val right = rows(fragment, R.id.rightRv)
        awaitUntil { right.adapter?.itemCount == 16 }

        rows(fragment, R.id.leftRv).getChildAt(1).performClick()
        // The second menu's rows start after the first menu's 8 children, so the first visible
        // position is 8 and its row reads 高达1.
        awaitUntil { (right.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 8 }
        assertEquals("模型", activity.findViewById<TextView>(R.id.homeTitleTv).text.toString())
        assertEquals("高达1", visibleTexts(right).first())
    }
}
