/*
 * Robolectric tests that drive the search screens through their views: post search from the
 * launcher's search icon, goods search from the mall tab with price sorting and a category filter,
 * the refusal of a blank word, a word that opens a web page, and the refusal to link goods that
 * are not on sale. Each test puts the rows it needs into serverStore(), then launches and types
 * through the search helper. Results load asynchronously, so every check on them waits inside
 * awaitUntil or awaitShown.
 */
package com.renvonex.zao.publish

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.home.launch
import com.renvonex.zao.home.tab
import com.renvonex.zao.home.tap
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.ui.search.goods.SearchGoodsResultFragment
import com.renvonex.zao.view.GoodsSearchSortLayout
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.renvonex.zao.ui.publish.search.SearchGoodActivity

/** The search pages, entered from the launcher's tabs. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    /**
     * Calling onEditorAction with IME_ACTION_SEARCH passes the action to the box's
     * OnEditorActionListener, just as the keyboard's search key would, so setting the text alone
     * does not start a search.
     */
    private fun SearchActivity.search(key: String) {
        val box = findViewById<EditText>(R.id.headerTitleTv)
        box.setText(key)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun postSearchShowsHotWordsThenResultTabsAndRemembersTheWord() {
        serverStore().apply {
            clear("threads")
            put("threads", row("""{"id": 1, "type": 1, "title": "开箱视频", "userId": 1, "createTime": 2}"""))
        }
        launch().findViewById<View>(R.id.searchClickImg).performClick()
        val search = started() as SearchActivity
        val root = search.window.decorView
        awaitUntil { "开箱" in visibleTexts(root.findViewById(R.id.hotFlexLayout)) }
        assertFalse("盲盒" in visibleTexts(root))

        search.search("开箱")
        awaitUntil { "开箱视频" in visibleTexts(root) }
        assertEquals(listOf("帖子", "商品", "用户"), visibleTexts(root.findViewById(R.id.mTabLayout)))

        // Only the text is emptied and no search action fires; the searched word must then appear
        // in flexLayout, which is a different box from hotFlexLayout even though that box holds
        // the same word.
        search.findViewById<EditText>(R.id.headerTitleTv).setText("")
        awaitUntil { "开箱" in visibleTexts(root.findViewById(R.id.flexLayout)) }
    }

    @Test
    fun goodsSearchFromTheMallTabSortsByPriceAndFiltersByCategory() {
        serverStore().put("goods", row("""{"id": 7, "productName": "手办展示盒", "category": "周边", "price": "30", "showStatus": 1}"""))
        val mall = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        val header = mall.requireView().findViewById<ViewGroup>(R.id.headerLayout)
        (0 until header.childCount).map { header.getChildAt(it) }.first { it is TextView && it.hasOnClickListeners() }.performClick()
        val search = started() as SearchActivity
        // With a default of 0, a missing extra fails this check rather than passing by chance.
        assertEquals(2, search.intent.getIntExtra("searchType", 0))
        search.search("手办")
        val root = search.window.decorView
        awaitUntil { search.currentFragment is SearchGoodsResultFragment }
        val list = (search.currentFragment as SearchGoodsResultFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        awaitShown { visibleTexts(list).containsAll(listOf("绫波丽 限定版 手办（预售）", "初音未来 雪初音 1/7 手办")) }
        assertFalse("泡泡玛特 SKULLPANDA 盲盒" in visibleTexts(list))

        val sort = root.findViewById<GoodsSearchSortLayout>(R.id.sortLayout)
        // price down first: the first answer (in the order of the goods) already reads as price up
        sort.pricePopView!!.findViewById<View>(R.id.priceDownLayout).performClick()
        awaitShown {
            val texts = visibleTexts(list)
            // indexOf gives -1 for a missing title, so the range check holds only when both titles
            // are listed and the first comes earlier: indices 2 and 5 give 2 in 0 until 5, which
            // is true, but a missing second title gives 0 until -1, an empty range.
            texts.indexOf("绫波丽 限定版 手办（预售）") in 0 until texts.indexOf("初音未来 雪初音 1/7 手办")
        }
        sort.pricePopView!!.findViewById<View>(R.id.priceUpLayout).performClick()
        awaitShown {
            val texts = visibleTexts(list)
            texts.indexOf("初音未来 雪初音 1/7 手办") in 0 until texts.indexOf("绫波丽 限定版 手办（预售）")
        }

        // This walks the views depth first until it finds the TextView that reads "筛选", then
        // returns that view's parent, so the click lands on the whole tab; if no such text exists
        // it returns null and the !! below throws.
        fun tabOf(view: View): View? = if (view is TextView && view.text == "筛选") view.parent as View
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabOf(g.getChildAt(it)) } }
        tabOf(sort)!!.performClick()
        // The filter is looked up by its fragment tag, and the test waits until that fragment is
        // present before reading its views.
        awaitUntil { search.supportFragmentManager.findFragmentByTag("filterDlg") != null }
        val filter = search.dialog("filterDlg")
        assertTrue(visibleTexts(filter).containsAll(listOf("分类", "手办", "周边")))
        tap(filter, "周边")
        filter.findViewById<View>(R.id.filterConfirmTv).performClick()
        // After 周边 is chosen, the display box, whose category is 周边, must be listed and the figure
        // must be gone.
        awaitShown { visibleTexts(list).let { "手办展示盒" in it && "初音未来 雪初音 1/7 手办" !in it } }
    }

    @Test
    fun anEmptyWordIsRefusedAndALinkedWordOpensItsPage() {
        serverStore()
        launch().findViewById<View>(R.id.searchClickImg).performClick()
        val search = started() as SearchActivity
        // A single space counts as empty, so the word is checked after blanks are stripped, not
        // only for zero length.
        search.search(" ")
        assertEquals("搜索内容不能为空", latestToast())
        assertTrue(search.currentFragment == null)

        search.search("客服")
        // peekNextStartedActivity waits without taking the intent off the queue, which leaves it
        // for nextStartedActivity on the next line.
        awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://h5.example/customer", web.getStringExtra("url"))
        awaitUntil { search.findViewById<EditText>(R.id.headerTitleTv).text.isEmpty() }
    }

    @Test
    fun aGoodsNotOnSaleCannotBeLinkedToAPost() {
        val store = serverStore()
        val pick = open("/hupu_blued/search_good_path") as SearchGoodActivity
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView)
        val key = pick.findViewById<EditText>(R.id.searchEt)
        key.setText("强袭自由")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        awaitUntil { list.adapter?.itemCount == 1 }
        // showStatus becomes 0 only after the search has listed the row, so the refusal the test
        // expects is decided at the click, not when the list was filled.
        store.byId("goods", 2).addProperty("showStatus", 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitUntil { latestToast() == "该商品暂不能关联" }
        assertFalse(pick.isFinishing)
    }
}
