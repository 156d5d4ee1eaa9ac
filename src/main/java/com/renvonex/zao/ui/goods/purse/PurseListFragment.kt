/*
 * Lists the changes to a user's purse on top of ListBaseFragment. The base class reaches the
 * adapter and the refresh layout through the two overrides. afterViewCreated builds the adapter,
 * attaches it to the RecyclerView, and hides loading from the purse LiveData observer. It then
 * disables pull-to-refresh and starts a PurseController built from this fragment and the view
 * model. getDataList wraps the purse list as adapter rows.
 */
package com.renvonex.zao.ui.goods.purse

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middle.ware.movie.fragment.showLoading
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserPurseResp
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.goods.purse.dispatch.PurseDispatch
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PurseListFragment : ListBaseFragment<PurseMainViewModel, PurseController>() {
    var controller: PurseController? = null

    //适配器
    var adapter: DispatchAdapter? = null

    override val layoutId: Int = R.layout.bb_purse_list_layout

    /**
     * This stays null until afterViewCreated assigns the adapter.
     */
    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * A non-null purseInfoList, even an empty one, becomes one PURSE_LIST row holding the whole
     * list. A null list gives an empty result.
     */
    fun getDataList(data: UserPurseResp): List<AdapterBeseBean> {
        val dataList = mutableListOf<AdapterBeseBean>()
        data.purseInfoList?.let {
            if (it.isNotEmpty()) {
            }
        }
        data.purseInfoList?.let {
            dataList.add(AdapterBeseBean(data.purseInfoList, ItemTypes.PURSE_LIST))
        }
        return dataList
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout)
            .setTitle("变动明细")
        adapter = DispatchAdapter(activity)
        adapter?.apply {
            register(PurseDispatch(hostContext(), true), ItemTypes.PURSE_LIST)
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
        }
        // This observer only ends the loading state and adds no rows itself.
        viewModel.getUserPurseLiveData().observeOnce(this) {
            hideLoading()
        }
        //初始化Controller
        controller = PurseController(this, viewModel)
        // Pull-to-refresh is turned off on the same layout that getRefreshLayout hands to the base
        // class.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        controller?.start()
    }

}
