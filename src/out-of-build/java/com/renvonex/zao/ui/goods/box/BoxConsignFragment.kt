/*
 * Shows a searchable, sortable and filterable list of box consignment items, handing query changes
 * and loading to a BoxConsignItemController built on the fragment's view model. afterViewCreated
 * sets up the adapter, refresh listeners, sort tabs and search box, then sets time-descending
 * order and reloads. Search, sort-tab taps and the filter dialog each call controller setters and
 * then reload or refresh. The list is redrawn whenever the view model's loadTopicLiveData emits,
 * and page statistics are sent as the fragment is shown and hidden.
 */
package com.renvonex.zao.ui.goods.box

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.box.bean.BoxConsignFilterBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.goods.box.dialog.BoxConsignFilterDialog
import com.renvonex.zao.ui.goods.item.BoxConsignItem
import kotlinx.android.synthetic.main.bb_box_consign_fragment.*
import statusbar.helper.ImmersiveStatusBarHelper

class BoxConsignFragment :
    ListBaseFragment<BoxConsignViewModel, BoxConsignItemController>() {
    /**
     * Null until afterViewCreated creates it; every use goes through a safe call, so earlier calls
     * do nothing.
     */
    var controller: BoxConsignItemController? = null
    override val layoutId = R.layout.bb_box_consign_fragment

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = refreshLayout

    override fun onFragmentHide() {
        super.onFragmentHide()
        // time spent on the page, in seconds
        StatisticsHelper.onPageEnd(((System.currentTimeMillis() - visibleStartTime) / 1000).toInt())
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        StatisticsHelper.onPageStart()
    }

    fun initSearch() {
        // A search runs on the IME search action or on a hardware Enter key-down; returning true
        // consumes the event.
        headerTitleEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            // 虚拟键盘搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || ((event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER))
            ) {
                // Trimming turns whitespace-only input into an empty key, which doSearch rejects.
                val key = v?.text?.trim()?.toString()
                doSearch(key, 2)
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        headerTitleEt.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // When the text becomes empty, by typing or by the cancel button, the cancel icon is
            // hidden and the controller's key is cleared and the list reloaded.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().isNotEmpty()) {
                    searchCancelIv.visibility = View.VISIBLE
                } else {
                    searchCancelIv.visibility = View.GONE
                    controller?.setKey("")
                    controller?.reload()
                }
            }

        })
        // Clearing the text fires onTextChanged with empty text, which performs the key reset and
        // reload.
        searchCancelIv.setOnClickListener {
            headerTitleEt.text.clear()
            searchCancelIv.visibility = View.GONE
        }
    }

    fun setInvoke() {
        // Position 0 sorts by time, 1 by price, and any other position opens the filter dialog.
        // isUp is inverted into the descending flag, so tab 1 with isUp true gives priceDesc false
        // and timeDesc null.
        mTabLayout.selSortFunc = { pos, isUp ->
            Log.e("", "selSortFunc pos = ${pos}   isup = ${isUp}")
            when (pos) {
                0 -> {
                    changeSort(
                        timeDesc = !isUp,
                        priceDesc = null
                    )
                }
                1 -> {
                    changeSort(
                        timeDesc = null,
                        priceDesc = !isUp
                    )
                }
                else -> {
                    showFilter()
                }
            }
        }
    }

    /**
     * Both flags are always set before refresh, and setInvoke passes null for the key that was not
     * chosen.
     */
    fun changeSort(timeDesc: Boolean?, priceDesc: Boolean?) {
        controller?.let {
            it.setTimeDesc(timeDesc)
            it.setPriceDesc(priceDesc)
            it.refresh()
        }
    }


    fun showFilter() {
        val dialog = BoxConsignFilterDialog.newInstance(controller?.getFilter())
        // The filter is stored even when isConfirm is false; only a confirm resets the pager to
        // page 1 and reloads. Tab 2 is marked while a filter is set and cleared when it is null.
        dialog.setOnConfirm { t: BoxConsignFilterBean?, isConfirm: Boolean ->
            controller?.setFilter(t)
            if (isConfirm) {
                vm.pager.page = 1
                controller?.reload()
            }
            if (t != null) {
                mTabLayout?.markTab(2, false)
            } else {
                mTabLayout?.clearTab(2)
            }
        }
        // The dialog is not shown once the activity is finishing.
        if (!mActivity.isFinishing()) {
            val supportFragmentManager: FragmentManager = mActivity.getSupportFragmentManager()
            dialog.show(supportFragmentManager, "filterDlg");
        }
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    fun doSearch(key: String?, fromType: Int) {

        // A null or empty key shows a toast and stops before the keyboard or the list is touched.
        if (key == null || key.isEmpty()) {
            ToastUtil.show(mActivity, "")
            return
        }

        KeyboardHelper.hideKeyboard(mActivity)
        // Writing back the trimmed key keeps the cancel icon visible through onTextChanged, and
        // the cursor is placed at the end.
        headerTitleEt.setText(key)
        headerTitleEt.setSelection(key.length)
        mainLayout.requestFocus()
        onLoading()
        // A new search drops any filter before applying the key.
        controller?.setFilter(null)
        controller?.setKey(key)
        controller?.reload()
    }

    override fun getLoadingViewTopPadding(): Int {
        return 171
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersiveStatusBarHelper.setLightStatusBar(mActivity, true)
        ImmersiveStatusBarHelper.setTranslucent(mActivity)
        onLoading()
        // Each emission redraws the list.
        vm.loadTopicLiveData.observe(this, Observer {
            showList()
        })
        adapter = DispatchAdapter(activity)
        adapter?.register(
            BoxConsignItem(mContext),
            ItemTypes.BOX_CONSIGN
        )
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        controller = BoxConsignItemController(
            this,
            vm
        )
        // The pull indicator is closed at once, then the list reloads.
        refreshLayout.setOnRefreshListener { it ->
            refreshLayout.finishRefresh()
            controller?.reload()
        }
        // The page is advanced before listController loads the next page.
        refreshLayout.setOnLoadMoreListener { it ->
            nextPage()
            listController?.loadMore()
        }
        backIv.setOnClickListener {
            goBack()
        }
        setInvoke()
        initSearch()
        // The first load is sorted by time, newest first, with no price order.
        controller?.let {
            it.setTimeDesc(true)
            it.reload()
        }
        mainLayout.requestFocus()
    }

    var adapter: DispatchAdapter? = null
    var ct = 0
}
