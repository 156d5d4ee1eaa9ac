/*
 * Lets the user search goods and hand one back as the hosting activity's result. afterViewCreated
 * builds the header, a two-column grid whose GOODS rows are bound by GoodsPick, and a
 * MovieBaseController that passes the current key to the view model and turns a SearchBaseBean's
 * list into GOODS rows. The first load runs with a null key. Each keyboard search stores the
 * trimmed text in key and refreshes, so the controller must already exist when the editor listener
 * fires. Tapping a card asks the view model whether that goods may be used, and only then finishes
 * with RESULT_OK.
 */
package com.renvonex.zao.ui.publish.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.ui.search.item.GoodsItem
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Searches the goods a post may link to; a tapped goods that the server accepts is the result. */
class SearchGoodFragment : ListBaseFragment<SearchGoodViewModel, MovieBaseController>() {

    override val layoutId = R.layout.bb_search_good_layout

    private var adapter: DispatchAdapter? = null
    private var controller: MovieBaseController? = null
    /**
     * The word that loadData reads on every refresh and on every later page; it stays null until
     * the first search, so the first load passes null.
     */
    private var key: String? = null

    override fun getBaseAdapter() = adapter

    override fun getController() = controller

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
            setTitle(getString(R.string.search_good_title))
            setLeftClick { activity?.finish() }
        }
        // GOODS rows are bound by GoodsPick, so a tapped card here picks the goods instead of
        // opening it.
        adapter = DispatchAdapter(requireActivity()).addDispatch(GoodsPick(), ItemTypes.GOODS)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@SearchGoodFragment.adapter
        }
        controller = object : MovieBaseController(this, viewModel) {
            override fun loadData() = viewModel.loadData(key)

            // A payload that isn't a SearchBaseBean, or a null list, gives no rows instead of
            // failing.
            override fun onLoadSuccess(data: Any?) =
                (data as? SearchBaseBean)?.list.orEmpty().map { AdapterBeseBean(it, ItemTypes.GOODS) }
        }
        // Runs for the keyboard's search action or for an Enter key event. Returning true consumes
        // the action; false leaves any other action to the system.
        view.findViewById<EditText>(R.id.searchEt).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // An empty trimmed text is still stored and searched.
                key = v.text.toString().trim()
                KeyboardHelper.hideKeyboard(activity)
                showLoading()
                controller?.refresh()
                true
            } else {
                false
            }
        }
        // The initial load, with key still null.
        showLoading()
        controller?.refresh()
    }

    /** A goods card that picks the goods instead of opening it. */
    private inner class GoodsPick : GoodsItem(requireContext(), "", { _, _ -> }) {
        override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
            super.bindHolder(holder, position, data)
            // The cast throws if a GOODS row carries anything but a GoodBean.
            val goods = data as GoodBean
            holder.itemView.setOnClickListener {
                // The answer is compared with true, so a null answer counts as not allowed and
                // shows the toast.
                viewModel.checkUserGoods(goods.id) { allowed ->
                    if (allowed == true) {
                        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("goods", goods))
                        requireActivity().finish()
                    } else {
                        ToastUtils.showToast(requireContext(), getString(R.string.search_good_not_allowed))
                    }
                }
            }
        }
    }
}
