/*
 * Shows the user's box holdings as groups of items in a list and switches between three modes held
 * in pageStatus: browsing, picking items to ship, and picking items to sell. setPStatus changes
 * the header, the buttons and every item's checkStatus together, and each successful data load
 * resets the page to browsing. Item taps from BoxGroupDispatch go to itemCheck. In sell mode it
 * keeps the selection to one group and one isBook kind by marking the other items unselectable
 * (2). getCheckGoodIds turns the selected items into BoxOrderItem entries for the send or sell
 * routes, and getRecycleGoods gathers recyclable items for the recycle route.
 */
package com.renvonex.zao.ui.goods.box

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.AdapterBeseBean as ItemType
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.ColorUtils as ResourceUtils
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxBean
import com.renvonex.zao.bean.BoxGood
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.ui.common.dispatch.CommonDispatch
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.goods.box.dialog.ChooseSellTypeDialog
import com.renvonex.zao.ui.goods.box.dispatch.BoxGroupDispatch
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_box_main_layout.*

class BoxMainFragment : ListBaseFragment<BoxMainViewModel, BoxMainController>() {

    var pageStatus: Int = 0 //0次元仓 1 去发货 2出售
    // Set by the view model's recycle status observer. When it is 1, the sell button offers a
    // choice dialog instead of entering sell mode directly.
    var openRecycle = 0
    var controller: BoxMainController? = null
    var adapter: DispatchAdapter? = null

    // Marks every item in all groups except groupIndex as unselectable (2), so a sell selection
    // stays in one group. Rows whose data is not a BoxBean are left alone. Only setAllSelectStatus
    // undoes this.
    private fun disAbleGroupsExcept(groupIndex: Int) {
        adapter?.getDataList()?.forEachIndexed { index, itemType ->
            val anyBean = itemType.getData()

            if (index != groupIndex && anyBean is BoxBean) {
                anyBean.boxGoods?.forEach {
                    it.checkStatus = 2
                }
            }

        }
    }

    // Returns true as soon as one item in the group has checkStatus 1. The row at index must hold
    // a BoxBean, because the cast throws otherwise.
    private fun isGroupChecked(index: Int): Boolean {
        val anyBean = adapter?.getDataList()?.get(index)?.getData() as BoxBean
        anyBean.boxGoods?.forEach {
            if (it.checkStatus == 1) {
                return true
            }
        }
        return false
    }

    // Only the first checked item in the group decides the outcome. If it is a book item, the
    // non-book items are marked 2; otherwise the book items are, and the method returns true at
    // once. With no checked item nothing changes and it returns false.
    private fun rejectIsBook(index: Int): Boolean {
        val anyBean = adapter?.getDataList()?.get(index)?.getData() as BoxBean

        anyBean.boxGoods?.forEach {
            if (it.checkStatus == 1 && it.isBook) {
                rejectBoock(index, false)
                return true
            } else if (it.checkStatus == 1 && !it.isBook) {

                rejectBoock(index, true)
                return true
            }
        }
        return false
    }

    // Inflated without a parent. Its action button opens the same log route as leave_box_log_btn.
    override fun getEmptyView(): View {
        val rootView: View
        rootView = LayoutInflater.from(getMContext()).inflate(R.layout.bb_box_empty_layout, null)
        val btn = rootView.findViewById<View>(R.id.tvAction)
        btn.setOnClickListener {
            ActivityNavigator.open(getMActivity(), RouteConstants.boxLogType())
        }
        return rootView
    }

    // checkStatus: -1 次元仓浏览时, 0 未选, 1 已选, 2 不可选
    fun setAllSelectStatus(checkStatus: Int) {
        Log.e("dev", "setAllSelectStatus checkStatus=$checkStatus")
        val groups = adapter?.getDataList()
        groups?.forEach { item: ItemType ->
            val anyBean = item.getData()

            if (anyBean is BoxBean) {
                anyBean.boxGoods?.forEach {
                    // Book items follow mode rules. While shipping (pageStatus 1) they are always
                    // unselectable; while selling (2) only those with a non-empty bookContent are.
                    // For example, in sell mode setAllSelectStatus(1) leaves a book item with
                    // bookContent "x" at 2 and sets a book item without it to 1. Non-book items
                    // always take the passed value.
                    if (it.isBook) {
                        if (pageStatus == 1) { //发货
                            it.checkStatus = 2
                        } else if (pageStatus == 2) {//出售
                            if (!it.bookContent.isNullOrEmpty()) {
                                it.checkStatus = 2
                            } else {
                                it.checkStatus = checkStatus
                            }
                        } else {
                            it.checkStatus = checkStatus
                        }
                    } else {
                        it.checkStatus = checkStatus
                    }
                }
            }

        }
        // Item states were changed in place, so the whole list is redrawn.
        adapter?.notifyDataSetChanged()
    }

    var boxGroupDispatch: BoxGroupDispatch? = null

    // Each branch sets the title and button visibility, then resets all item states, so any
    // selection is lost on a mode change. Browsing uses -1 and both pick modes start at 0. An
    // unknown status changes only pageStatus and the dispatch's copy, and hides the right text.
    fun setPStatus(status : Int){
        pageStatus = status
        when (status) {
           0 -> {
                headerLayout.setTitle("次元仓")
                toSendBtn.visibility = View.VISIBLE
                toSellBtn.visibility = View.VISIBLE
                selectAllCb.visibility = View.GONE
                selectAllTv.visibility = View.GONE
                sellGoodBtn.visibility = View.GONE
                setAllSelectStatus(-1)
            }

             1 -> {
                headerLayout.setTitle("次元仓提货")
                toSendBtn.visibility = View.VISIBLE
                toSellBtn.visibility = View.GONE
                selectAllCb.visibility = View.VISIBLE
                selectAllTv.visibility = View.VISIBLE
                sellGoodBtn.visibility = View.GONE
                setAllSelectStatus(0)
            }

            2 -> {
                headerLayout.setTitle("出售商品")
                toSendBtn.visibility = View.GONE
                toSellBtn.visibility = View.GONE
                selectAllCb.visibility = View.GONE
                selectAllTv.visibility = View.GONE
                sellGoodBtn.visibility = View.VISIBLE
                setAllSelectStatus(0)
            }

        }
        // Keeps the dispatch's copy of the mode in step with pageStatus.
        boxGroupDispatch?.setPageStatus(pageStatus)

        // The rules link in the header shows only while browsing.
        if(status == 0){
            headerLayout.setRightTvShow(true)
        }else{
            headerLayout.setRightTvShow(false)
        }

    }


    // Walks every group and emits one BoxOrderItem per item with checkStatus 1. It takes goodsId,
    // name and logo from the group and the price fields from the item, and goodsCount is always 1.
    // For example, two checked items in one group give two entries with the same goodsId and
    // different boxGoodsId. Returns an empty list when nothing is checked or the adapter is null.
    fun getCheckGoodIds(): ArrayList<BoxOrderItem> {
        val result = ArrayList<BoxOrderItem>()
        val groups = adapter?.getDataList()
        groups?.forEach {
            val anyBean = it.getData()
            if (anyBean is BoxBean) {
                anyBean.boxGoods?.forEach {
                    if (it.checkStatus == 1) {
                        val boxItem = BoxOrderItem()
                        boxItem.goodsId = anyBean.goodsId
                        boxItem.goodsName = anyBean.goodsName
                        boxItem.boxGoodsId = it.boxGoodsId
                        boxItem.goodsCount = 1
                        boxItem.goodsPrice = it.price
                        boxItem.originPrice = it.originPrice
                        boxItem.goodsUrl = anyBean.logoUrl
                        boxItem.flashSalePrice = it.flashSalePrice
                        boxItem.isSupportFlashSale = it.isSupportFlashSale
                        boxItem.isBook = it.isBook
                        result.add(boxItem)
                    }
                }
            }

        }
        Log.e("BoxMainFragment", "ids = $result")
        return result
    }

    // Builds a new BoxBean per group holding only the items with recyclable 1, copying the group's
    // id, name, logo and userId. Groups with no such item are left out. The items are the same
    // BoxGood objects as in the adapter, not copies.
    fun getRecycleGoods(): ArrayList<BoxBean> {
        val result = ArrayList<BoxBean>()
        val groups = adapter?.getDataList()
        groups?.forEach {
            val items = ArrayList<BoxGood>()
            val anyBean = it.getData()

            if (anyBean is BoxBean) {
                anyBean.boxGoods?.forEach {
                    if (it.recyclable == 1) {
                        items.add(it)
                    }
                }
                if (items.size > 0) {
                    val newBoxBean = BoxBean()
                    newBoxBean.boxGoods = items
                    newBoxBean.goodsId = anyBean.goodsId
                    newBoxBean.goodsName = anyBean.goodsName
                    newBoxBean.logoUrl = anyBean.logoUrl
                    newBoxBean.userId = anyBean.userId
                    result.add(newBoxBean)
                }
            }

        }
        Log.e("BoxMainFragment", "goods = $result")
        return result
    }

    fun setListener() {
        leave_box_log_btn.setOnClickListener {
            ActivityNavigator.open(getMActivity(), RouteConstants.boxLogType())
        }

        // Outside browse mode the back arrow returns to browsing instead of leaving.
        headerLayout.setLeftClick {
            if (pageStatus == 0) {
                activity?.onBackPressed()
            }else{
                setPStatus(0)
            }
        }

        headerLayout.setRightClick {
            ActivityNavigator.openWithParam(getMActivity(), RouteConstants.boxRuleType())
        }
        // In browse mode a tap enters ship mode; in ship mode the next tap sends the checked
        // items. In sell mode this button is hidden.
        toSendBtn.setOnClickListener {
            if (pageStatus == 0) {
                setPStatus(1)
            } else if (pageStatus == 1) {
                val list = getCheckGoodIds()
                if (list.size > 0) {
                    GoodsRouter.toSendGoods(getMActivity(), list, PageSource.fromBox())
                } else {
                    ToastUtils.show(getMActivity(), "请选择需要发货的商品")
                }

            }
        }

        // openRecycle comes from the observer in afterViewCreated. Until that observer delivers a
        // value it is 0, so sell mode opens directly.
        toSellBtn.setOnClickListener {
            if (openRecycle == 1) {
                showChoseSellType()
            } else {
                setPStatus(2)
            }
        }

        selectAllCb.setOnCheckedChangeListener { buttonView, _ ->
            if (selectAllCb.isChecked) {
                setAllSelectStatus(1)
            } else {
                setAllSelectStatus(0)
            }
        }

        selectAllTv.setOnClickListener {
            // Setting isChecked fires the checkbox listener above when the state changes, so
            // setAllSelectStatus runs from there as well.
            selectAllCb.isChecked = !selectAllCb.isChecked
            if (selectAllCb.isChecked) {
                setAllSelectStatus(1)
            } else {
                setAllSelectStatus(0)
            }
        }

        sellGoodBtn.setOnClickListener {
            // When GoodsUtils.isSeller is false the tap does nothing here.
            if (GoodsUtils.isSeller(getMActivity())) {
                val list = getCheckGoodIds()
                if (list.size > 0) {
                    // Passing list[0].isBook for the whole list relies on itemCheck keeping a sell
                    // selection to one group and one isBook kind.
                    GoodsRouter.toSellGoods(list, list[0].isBook,null, getMActivity())
                } else {
                    ToastUtils.show(getMActivity(), "请选择需要出售的商品")
                }
            }

        }

        // Needs boxGroupDispatch to exist already, as afterViewCreated arranges. If it is null, no
        // handler is attached and taps do nothing.
        boxGroupDispatch?.setOnItemClick { groupIndex, itemIndex ->
            when (pageStatus) {
                0 -> {
                    ActivityNavigator.openGoodsDetail(
                        getMContext(),
                        (adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean).goodsId, "次元仓首页", false
                    )
                }
                1, 2 -> {
                    itemCheck(groupIndex, itemIndex, pageStatus)
                }

            }

        }
    }

    fun showChoseSellType() {
        val dialog = ChooseSellTypeDialog.newInstance()
        // pos 0 enters sell mode. pos 1 opens the recycle route with getRecycleGoods, or shows a
        // toast when that list is empty. Cancel does nothing.
        dialog.setOnChooseListener { pos, cancel ->
            if (!cancel) {
                if (pos == 0) {
                    setPStatus(2)
                } else if (pos == 1) {
                    val list = getRecycleGoods()
                    if (list.size == 0) {
                        ToastUtils.show(getMContext(), "没有可回收商品")
                    } else {
                        ARouter.getInstance().build("/hupu_blued/common_path")
                            .withString("ftype", RouteConstants.recycleType())
                            .withSerializable("recycleGoods", list).navigation(getMContext())
                    }

                }
            }
        }
        // The dialog is not shown while the activity is finishing.
        if (!getMActivity().isFinishing) {
            val fm = getMActivity().supportFragmentManager

            dialog.show(fm, "chooseDlg")
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful consign the page returns to browsing and reloads. onLoadSuccess then
        // resets to browsing again.
        if (requestCode == ActivityRequests.consignRequestCode() && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(getMActivity(), "寄售成功")
            setPStatus(0)
            controller?.loadData()
        }
    }

    override val layoutId: Int = R.layout.bb_box_main_layout

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        // Every successful load resets to browse mode, so fresh data starts with all items at -1.
        setPStatus(0)
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoadingView()
        setLoadingEnable(true)
        headerLayout.setRightText("规则")
        headerLayout.setRightColor(ResourceUtils.getColor(getMContext(), R.color.color_666666))

        // The dispatch is kept in boxGroupDispatch so that setListener and setPStatus can reach
        // it. It must be set before setListener runs below.
        adapter = DispatchAdapter(activity).apply {
            boxGroupDispatch = let {
                BoxGroupDispatch(getMActivity())
            }
            this.register(boxGroupDispatch, ItemTypes.BOX_GROUP)
            this.register(CommonDispatch(getMContext()), ItemTypes.COMMON)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(DecorationUtils.space(5))

        controller = BoxMainController(this, getViewModel())

        controller?.loadData()
        // Recycle status is requested before its observer is attached. LiveData still delivers the
        // latest value once it is observed.
        getViewModel()?.requestRecycleStatus()

        // Pull to refresh and load more are both off. Reloads here come from controller.loadData
        // calls.
        getHupuRefreshLayout()?.setEnableRefresh(false)
        getHupuRefreshLayout()?.setEnableLoadMore(false)

        setListener()

        getViewModel().getRecycleStatus().observe(this, {
            openRecycle = it
        })
    }

    // Toggles one item between 0 and 1, leaving items at 2 or -1 as they are. In sell mode (mode
    // 2), checking an item first disables all other groups, then the opposite isBook kind in this
    // group. Unchecking the last checked item of the group calls setAllSelectStatus(0), which
    // reopens every group.
    fun itemCheck(groupIndex: Int, itemIndex: Int, mode: Int) {
        val item =
            (adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean).boxGoods?.get(
                itemIndex
            )
        if (item?.checkStatus == 0) {

            (adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean).boxGoods?.get(itemIndex)?.checkStatus =
                1
            (adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean).checked = true
            if (mode == 2) { //出售时只能选同一组
                disAbleGroupsExcept(groupIndex)
            }
            if (mode == 2) {//出售时预售与现货不能混选
                rejectIsBook(groupIndex)
            }
        } else if (item?.checkStatus == 1) {
            (adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean).boxGoods?.get(itemIndex)?.checkStatus =
                0
            // Example: in sell mode with one checked item in group 1, unchecking it leaves the
            // group with none checked. All items then return to 0, except book items with
            // bookContent, which stay at 2.
            if (mode == 2 && !isGroupChecked(groupIndex)) {
                setAllSelectStatus(0)
            }
        }
        adapter?.notifyDataSetChanged()
    }


    // Sets checkStatus 2 on every item whose isBook equals the flag; returns false
    // if none match.
    private fun rejectBoock(index: Int, isBook: Boolean): Boolean {
        val anyBean = adapter?.getDataList()?.get(index)?.getData() as BoxBean

        var rejected = false
        anyBean.boxGoods?.forEach {
            if (it.isBook == isBook) {
                it.checkStatus = 2
                adapter?.notifyDataSetChanged()
                rejected = true
            }
        }
        return rejected
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
