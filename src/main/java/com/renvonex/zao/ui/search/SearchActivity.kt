/*
 * Runs a search screen where one text field decides what fills a single container: a search
 * history fragment or a results fragment. Submitting from the keyboard or calling doSearch checks
 * the key and caches it for some sources. It then either opens a goods or post results fragment,
 * chosen by the intent's searchType, or passes the key to the results fragment already shown.
 * currentFragment is the shared state: it is null while history is shown and set while results are
 * shown, so emptying the field swaps results back to history.
 */
package com.renvonex.zao.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.ui.search.goods.SearchGoodsResultFragment
import com.renvonex.zao.ui.search.util.GoodsCategory
import kotlinx.android.synthetic.main.bb_search_layout.*
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/search_path")
class SearchActivity : BaseActivity() {
    /**
     * Null while the history fragment fills the container; only openSearchFragment sets it.
     * doSearch and the text watcher branch on it.
     */
    var currentFragment: SearchBaseFragment<*>? = null
    /**
     * Source of the latest search, stored by doSearch and handed to result fragments as
     * keyFromType.
     */
    var mFromType: Int = 0
    var cardSearchClicked: Boolean = false //是否点击卡牌搜索
    var isGoodsSearchClicked: Boolean = false //是否点击商品搜索
    var isBbsSearchClicked: Boolean = false //是否点击帖子搜索
    var isUserSearchClicked: Boolean = false //是否点击用户搜索

    /**
     * Picks the cache entry for the stored keyword: goods searches use one key, every other
     * searchType uses the other.
     */
    fun getSearchKey(): String {
        return if (isGoodSearch()) "cache_search_key" else "cache_bbs_search_key"
    }

    /**
     * True only when the intent read through mActivity carries searchType 2 or 3; a missing intent
     * or extra reads as 0, giving false.
     */
    fun isGoodSearch(): Boolean {
        // searchType 为 2 或 3 时为商品搜索
        return (mActivity?.intent != null && mActivity?.intent!!.getIntExtra("searchType", 0) == 2) ||
                (
                        mActivity?.intent != null && mActivity?.intent!!.getIntExtra("searchType", 0) == 3)
    }

    override fun onBackPressed() {
        val edSearch = headerTitleTv.text.toString()
        // Whitespace-only text counts as empty, so the screen closes instead of clearing. Clearing
        // fires onTextChanged, which swaps results back to history, so the first back from results
        // shows history and a second back exits.
        if (edSearch.trim().isNotEmpty()) {
            headerTitleTv.setText("")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveStatusBarHelper.setDarkText(this)
        setContentView(R.layout.bb_search_layout)
        // Starts on history with currentFragment null, so the first search builds a results
        // fragment.
        addFragment()

        headerTitleTv.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                val key = v?.text?.trim()?.toString()
                doSearch(key, GoodsCategory.getManuaSearch())
                true
            } else {
                false
            }
        }
        headerTitleTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the field by back, the clear icon or typing rebuilds history only when
                // results are showing; an existing history screen is left alone.
                if (s.isNullOrEmpty()) {
                    searchCancelIv.visibility = View.GONE
                    if (currentFragment != null) {
                        addFragment()
                    }
                } else {
                    searchCancelIv.visibility = View.VISIBLE
                }
            }
        })
        searchCancelIv.setOnClickListener {
            headerTitleTv.text.clear()
            // The watcher already hides the icon when text changes; this also covers the case
            // where the text was already empty.
            searchCancelIv.visibility = View.GONE
        }
        headerBackIv.setOnClickListener {
            onBackPressed()
        }
        //延迟200ms显示软键盘
        headerTitleTv.postDelayed(object : Runnable {
            override fun run() {
                KeyboardHelper.showKeyboard(headerTitleTv)
            }

        }, 200)
    }

    fun searchReback() {
        headerTitleTv.text.clear()
        searchCancelIv.visibility = View.GONE
    }

    /**
     * 搜索没有结果
     */
    fun searchEmptyResult() {
        // Shows history with isEmpty=1 and drops currentFragment, so the next search builds a new
        // results fragment.
        addFragment(1)
    }

    fun addFragment(isEmpty: Int = 0) {
        val transaction = supportFragmentManager.beginTransaction()
        val searchHistoryFragment = SearchHistroyFragment().apply {
            arguments = Bundle().apply {
                putInt("isEmpty", isEmpty)
                // type is 0 for goods searches and 1 otherwise; search_entrance passes the raw
                // searchType, defaulting to 0.
                putInt("type", if (this@SearchActivity.isGoodSearch()) 0 else 1)
                putInt("search_entrance", this@SearchActivity.intent?.getIntExtra("searchType", 0) ?: 0)
            }
        }
        currentFragment = null
        transaction.replace(R.id.rlSearchContainer, searchHistoryFragment)
        // Commits even after state is saved; the swap may then be lost on restore rather than
        // throwing.
        transaction.commitAllowingStateLoss()
    }

    fun openSearchFragment(key: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Both kinds get the same arguments; only the fragment class depends on isGoodSearch.
        val bbsBaseFragment = if (isGoodSearch()) {
            //商品搜索结果fragment
            SearchGoodsResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("keyFromType", mFromType)
                    putString("key", key)
                    putInt("search_entrance", this@SearchActivity.intent?.getIntExtra("searchType", 0) ?: 0)
                }
            }
        } else {
            //帖子搜索结果fragment
            SearchBbsBaseFragment().apply {
                arguments = Bundle().apply {
                    putInt("keyFromType", mFromType)
                    putString("key", key)
                    putInt("search_entrance", this@SearchActivity.intent?.getIntExtra("searchType", 0) ?: 0)
                }
            }
        }
        currentFragment = bbsBaseFragment
        transaction.replace(R.id.rlSearchContainer, bbsBaseFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * 执行搜索
     */
    fun doSearch(key: String?, fromType: Int) {
        // A null or empty key shows a toast and stops; the editor listener trims first, so blank
        // input also lands here.
        if (key.isNullOrEmpty()) {
            ToastUtil.showToast(this, "搜索内容不能为空")
            return
        }

        KeyboardHelper.hideKeyboard(this)
        // Setting the text fires the watcher, which shows the clear icon; the selection puts the
        // cursor at the end.
        headerTitleTv.setText(key)
        headerTitleTv.setSelection(key.length)
        mainLayout.requestFocus()
        searchCancelIv.requestFocus()
        // Must be set before openSearchFragment or setKeyType reads it.
        mFromType = fromType

        //发起搜索时，更新缓存的搜索关键字
        if (fromType == GoodsCategory.getCardSearch() || fromType == GoodsCategory.getManuaSearch()) {
            GoodsCategory.saveSortKey(getSearchKey(), key)
        }

        if (currentFragment == null) {
            openSearchFragment(key)
        } else {
            // Reuses the shown results fragment: the new source goes in first, then the search
            // runs, and the click flags are reset afterwards.
            currentFragment?.setKeyType(mFromType)
            currentFragment?.doSearch(key)
            cardSearchClicked = false
            isGoodsSearchClicked = false
            isBbsSearchClicked = false
        }

    }
}
