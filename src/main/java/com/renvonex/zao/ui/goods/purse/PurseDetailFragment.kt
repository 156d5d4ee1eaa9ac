/*
 * Shows the detail of one purse entry as a list: the entry id comes from the host activity's
 * intent, the view model loads that entry, and the response is turned into adapter rows. Three row
 * types are registered on a DispatchAdapter, and getDataList emits only those types. Loading is
 * shown first and hidden inside the single observer of the detail LiveData.
 */
package com.renvonex.zao.ui.goods.purse

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middle.ware.movie.fragment.showLoading
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.PurseDetailResp
import com.renvonex.zao.bean.UserAccount
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch as SpaceItemDecoration
import com.renvonex.zao.ui.goods.purse.dispatch.PurseGoodsDispatch
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.renvonex.zao.ui.goods.purse.dispatch.PurseInfoDispatch

class PurseDetailFragment : BViewModelFragment<PurseMainViewModel>() {
    var purseInfoId: Int? = null
    var userAccount: UserAccount? = null
    var adapter: DispatchAdapter? = null

    override val layoutId: Int = R.layout.bb_purse_main_layout

    override fun onErrorClick() {
        viewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout)
            .setTitle("明细详情")
        // getIntExtra returns 0 when the extra is missing, so this is null only when there is no
        // host activity or intent, and then no detail request is made below.
        purseInfoId = hostActivity()?.intent?.getIntExtra("purseInfoId",0)
        adapter = DispatchAdapter(activity)
        adapter?.apply {
            // Every type that getDataList can emit is registered here, so a new row type also
            // needs its own register call.
            register(SpaceItemDecoration(
                hostContext(),
                DensityUtils2.dp2px(10)), ItemTypes.SPACE)
            register(PurseInfoDispatch(hostContext()), ItemTypes.PURSE_INFO)
            register(PurseGoodsDispatch(hostContext(), pageName()), ItemTypes.PURSE_GOODS)
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
        }
        purseInfoId?.let {
            viewModel.loadPurseDetail(it)
            // hideLoading runs for each value this observer gets, null included, but the adapter
            // is refilled only for a non-null response.
            viewModel.getPurseDetailLiveData().observeOnce(this) {
                it?.let {
                    adapter?.apply {
                        setData(getDataList(it))
                        notifyDataSetChanged()
                    }
                }
                hideLoading()
            }
        }
    }

    /**
     * Example: a goods list with 3 entries gives 3 rows: the purse info, a 10dp spacer, and one
     * goods row carrying the whole list. A null or empty goods list gives only the info row.
     */
    fun getDataList(data: PurseDetailResp): List<AdapterBeseBean> {
        val dataList = mutableListOf<AdapterBeseBean>()
        dataList.add(AdapterBeseBean(data.purseInfo, ItemTypes.PURSE_INFO))
        data.purseGoodsInfo?.let {
            if (it.isNotEmpty()) {
                dataList.add(AdapterBeseBean(0, ItemTypes.SPACE))
                dataList.add(AdapterBeseBean(data.purseGoodsInfo, ItemTypes.PURSE_GOODS))
            }
        }
        return dataList
    }

}
