/*
 * Shows a two-column staggered grid of consign items, either for one list named by the launching
 * intent or for a typed search keyword. The fragment handles views and input, and
 * BoxConsignListController, built from this fragment and BoxConsignViewModelV2, holds the list
 * code, search key, sort flags and filter bean and runs the loads. Each emission of the view
 * model's loadTopicLiveDataV2 ends the loading state. Tabs 0 and 1 of the tab layout change the
 * sort, and any other tab opens a filter dialog. The search field starts a search on the IME
 * search action or Enter.
 */
package com.renvonex.zao.ui.goods.box.collection2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.ui.goods.box.collection2.item.BoxConsignItemDispatch
import com.renvonex.zao.ui.goods.box.dialog.BoxConsignFilterDialog
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_box_consign_list_fragment.*

class BoxConsignListFragment : ListBaseFragment<BoxConsignViewModelV2, BoxConsignListController>() {
    // Null until afterViewCreated builds it, and getBaseAdapter hands this field to the base
    // class.
    var adapter: DispatchAdapter? = null
    var controller: BoxConsignListController? = null
    var ct = 0

    override val layoutId: Int
        get() = R.layout.bb_box_consign_list_fragment

    override fun getLoadingViewTopPadding(): Int = 114

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading ends on any emission, whatever its content, while this fragment's lifecycle is
        // active.
        viewModel.loadTopicLiveDataV2.observe(this, Observer<UserBoxRespV2> {
            finishLoading()
        })

        adapter = DispatchAdapter(activity)
        adapter?.register(BoxConsignItemDispatch(getMContext()), ItemTypes.BOX_CONSIGN_ITEM)
        // Two vertical columns with 8 passed as the item spacing.
        recyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.defaultStaggeredItemDecoration(8))

        // The controller is created before setInvoke and initSearch, because their listeners call
        // it.
        controller = BoxConsignListController(this, viewModel)
        backIv.setOnClickListener {
            finish()
        }
        setInvoke()
        initSearch()
        // Opened for a given list: load it and show its title instead of the search bar
        val intent = activity?.intent
        // With a listCode extra, that list loads at once and the search bar is replaced by the
        // listName title.
        if (intent != null) {
            val listCode = intent.getStringExtra("listCode")
            if (listCode != null) {
                controller?.apply {
                    setListCode(listCode)
                    loadData()
                    this@BoxConsignListFragment.showGlobalLoading()
                }
                mainLayout.visibility = View.GONE
                titleTv.visibility = View.VISIBLE
                titleTv.text = activity?.intent?.getStringExtra("listName")
            }
        }

        val listCode = activity?.intent?.getStringExtra("listCode")
        // With no list code, the screen starts in search mode with the input focused.
        if (listCode.isNullOrEmpty()) {
            headerTitleEt.requestFocus()
            mainLayout.visibility = View.VISIBLE
            titleTv.visibility = View.GONE
        }

    }

    // Each tab passes null for the sort key it does not set, and doRefresh then reloads with both
    // values.
    fun changeSort(timeDesc: Boolean?, priceDesc: Boolean?){
        controller?.apply {
            setTimeDesc(timeDesc)
            setPriceDesc(priceDesc)
            doRefresh()
        }
    }

    fun initSearch() {
        // Returning true consumes the action so the editor does not handle it again.
        headerTitleEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.action == KeyEvent.ACTION_DOWN &&
                        event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                val query = v?.text?.trim()?.toString()
                doSearch(query, 2);
                true
            } else {
                false
            }
        }
        headerTitleEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty field, including one cleared by the cancel icon, resets the key to ""
                // and reloads.
                if (s.isNullOrEmpty()) {
                    searchCancelIv.visibility = View.GONE
                    controller?.apply {
                        setSearchKey("")
                        loadData()
                    }

                } else {
                    searchCancelIv.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        searchCancelIv.setOnClickListener {
            // Clearing the text fires onTextChanged, which performs the reload.
            headerTitleEt.text.clear()
            searchCancelIv.visibility = View.GONE
        }
    }

    fun setInvoke(){
        mTabLayout.setSelSortFunc { pos, isUp ->
            Log.e("", "selSortFunc pos = $pos   isup = $isUp")
            // isUp means ascending, so the desc flag is its inverse. For example, pos 1 with isUp
            // false gives priceDesc true and timeDesc null.
            when(pos){
                0->{
                    changeSort(timeDesc = !isUp, priceDesc = null)
                }
                1->{
                    changeSort(timeDesc = null, priceDesc = !isUp)
                }
                else->{
                    showFilter();
                }
            }
        }
    }

    fun showFilter(){
        val filterDlg: BoxConsignFilterDialog = BoxConsignFilterDialog.newInstance(controller?.getFilterBean())
        // The bean is always stored, but a reload happens only on confirm. pageIndex is reset to 1
        // first so the load starts from the first page. Tab 2 stays marked while a bean is set.
        filterDlg.setCallback { bean, isConfirm ->
            controller?.setFilterBean(bean)

            if(isConfirm){
                viewModel.params.pageIndex = 1
                controller?.loadData()
            }
            if (bean != null){
                mTabLayout?.setTabState(2, false)
            }else{
                mTabLayout?.unSelTab(2)
            }
        }
        // The dialog is shown only while the host activity is not finishing.
        if (!getMActivity().isFinishing) {
            val supportFragmentManager = getMActivity().supportFragmentManager
            filterDlg.show(supportFragmentManager, "filterDlg")
        }
    }

    fun doSearch(key: String?, fromType: Int){
        // A null or empty key shows a toast and stops without loading.
        if (key.isNullOrEmpty()) {
            ToastUtil.showLong(getMActivity(), "")
            return
        }
        KeyboardHelper.hide(getMActivity())
        // The trimmed key is written back with the cursor at its end, and focus moves to
        // mainLayout.
        headerTitleEt.setText(key)
        headerTitleEt.setSelection(key.length)
        mainLayout.requestFocus()

        showGlobalLoading()
        // A new search drops any active filter before loading.
        controller?.setFilterBean(null)
        controller?.setSearchKey(key)
        controller?.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = refreshLayout

    override fun onErrorClick() {
        // Retrying from the error view reloads with the controller's current settings.
        controller?.loadData()
    }
}
