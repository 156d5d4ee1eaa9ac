/*
 * Shows the box groups passed in through the activity intent, lets the user tick single goods, and
 * sends the ticked ones for recycling. onViewCreated builds the DispatchAdapter with a group row
 * type and a blank-space row type, loads the intent list, and routes the group rows' check
 * callback to itemCheck. The button splits each group into checked and unchecked copies in
 * getRecycleGoods and opens the preview dialog; a confirm dialog then calls vm.recycle with the
 * ticked ids. When recycleLiveData gives a new result, the fragment opens a result route, reloads
 * the unchecked leftovers and records statistics.
 */
package com.renvonex.zao.ui.goods.box

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch
import com.renvonex.zao.ui.goods.box.dialog.BoxRecyclePreviewDialog as ItemClickListener
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxBean
import com.renvonex.zao.bean.BoxGood
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.goods.box.dispatch.BoxGroupDispatch
import com.renvonex.zao.utils.QuickJumpUtil
import kotlinx.android.synthetic.main.bb_box_recycle_layout.*
import java.math.BigDecimal

/**
 * 盒子回收页面
 */
class BoxRecycleFragment : BViewModelFragment<BoxRecycleViewModel>() {
    override val layoutId = R.layout.bb_box_recycle_layout

    /**
     * Left empty, so a click on the error view does nothing here.
     */
    override fun onErrorClick() {

    }

    var adapter: DispatchAdapter? = null

    var boxGroupDispatch: BoxGroupDispatch? = null

    /**
     * Groups holding only their ticked goods, rebuilt by getRecycleGoods and read later by the
     * dialogs, getCheckGoodIds and getRecyclePrices.
     */
    var checkedList: ArrayList<BoxBean> = arrayListOf()

    /**
     * Groups holding only their unticked goods; after a recycle result they become the new list.
     */
    var unCheckedList = arrayListOf<BoxBean>()

    /**
     * Ids last sent to vm.recycle; their count goes to statistics.
     */
    var checkIds = arrayListOf<Int>()

    /**
     * Reads checkedList, so getRecycleGoods must have run first; an empty checkedList gives an
     * empty list.
     */
    fun getCheckGoodIds():ArrayList<Int> {
        val ids = arrayListOf<Int>()
        for (item in checkedList) {
            item?.boxGoods?.forEach {
                if (it?.checkStatus == 1) {
                    ids.add(it.boxGoodsId)
                }
            }
        }
        Log.e("BoxMainFragment", "ids = $ids")
        return ids
    }

    /**
     * Each group becomes a BOX_GROUP row and one BLANK_SPACE row is added at the end, so 3 groups
     * give 4 rows.
     */
    fun setRecycleList(list:ArrayList<BoxBean>): List<AdapterBeseBean> {
        val goods = ArrayList<AdapterBeseBean>()
        list.forEach {
            goods.add(
                AdapterBeseBean(
                    it,
                    ItemTypes.BOX_GROUP
                )
            )
        }
        goods.add(AdapterBeseBean(Any(), ItemTypes.BLANK_SPACE))
        adapter?.setDataList(goods)
        // Must follow setDataList because it walks the adapter's current rows; it resets every
        // good to status 0.
        setAllSelectStatus(0)
        adapter?.notifyDataSetChanged()
        return goods
    }

    /**
     * Rows that are not BoxBean, such as the blank row, are skipped. A group whose goods have
     * statuses 1, 0, 0 adds one copy with 1 good to checkedList and one copy with 2 goods to
     * unCheckedList. A copy with no goods is dropped.
     */
    fun getRecycleGoods(): ArrayList<BoxBean> {
        checkedList.clear()
        unCheckedList.clear()
        adapter?.getDataList()?.forEach {
            if (it.getData() is BoxBean) {
                val item = it.getData() as BoxBean
                val checkList = arrayListOf<BoxGood>()
                val unCheckList = arrayListOf<BoxGood>()
                // The copies get new lists but hold the same BoxGood objects as the rows.
                val tempItem1 = BoxBean(
                    checkList,
                    item.goodsId,
                    item.goodsName,
                    item.logoUrl,
                    item.userId,
                    item.isChecked
                )
                val tempItem2 = BoxBean(
                    unCheckList,
                    item.goodsId,
                    item.goodsName,
                    item.logoUrl,
                    item.userId,
                    item.isChecked
                )
                item.boxGoods?.forEach { good ->
                    if (good.checkStatus == 1) {
                        checkList.add(good)
                    } else {
                        unCheckList.add(good)
                    }
                }
                if (checkList.size != 0){
                    checkedList.add(tempItem1)
                }
                if (unCheckList.size != 0){
                    unCheckedList.add(tempItem2)
                }
            }
        }

        Log.e("BoxMainFragment", "goods = $checkedList")
        return checkedList
    }

    /**
     * Float sum used for statistics, while the confirm dialog sums with BigDecimal.
     */
    fun getRecyclePrices(): Float {
        var total = 0.0f
        checkedList.forEach {
            it.boxGoods?.forEach { good ->
                total += good.recyclePrice
            }
        }
        return total
    }

    fun setListener() {
        headerLayout.setLeftClick {
            activity?.onBackPressed()
        }

        preRecyleBtn.setOnClickListener {
            // Rebuilt from the current ticks on each press.
            checkedList = getRecycleGoods()
            if (checkedList.size > 0) {
                showPriceDlg(checkedList)
            } else {
                ToastUtil.show(getMActivity(), "请选择需要回收的商品")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(true)
        adapter = DispatchAdapter(activity)
        adapter?.also {
            boxGroupDispatch = BoxGroupDispatch(getMActivity())
            it.addDispatch(boxGroupDispatch, ItemTypes.BOX_GROUP)
            it.addDispatch(SpaceDispatch(getMContext(), DensityUtils.dp2px(160)), ItemTypes.BLANK_SPACE)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.getSpaceDecoration(5))
        setListener()
        val bundle = getMActivity()?.intent?.extras
        // The extra must be an ArrayList<BoxBean>, because the cast below has no fallback.
        if (bundle != null && getMActivity()?.intent?.extras?.getSerializable("recycleGoods")!= null) {
            val goods = getMActivity()?.intent?.extras?.getSerializable("recycleGoods")
            val recycleList:ArrayList<BoxBean> = goods as ArrayList<BoxBean>
            setRecycleList(recycleList)
        }

        // groupIndex is a position in the adapter's whole row list.
        boxGroupDispatch?.setCheckCallback { groupIndex, itemIndex ->
            itemCheck(groupIndex, itemIndex)
        }

        // A result already held by the view model was handled by an earlier view.
        val handledResult = vm.recycleLiveData.value
        // Only a result that is not the same object as handledResult is acted on.
        vm.recycleLiveData.observe(viewLifecycleOwner) {
            if (it != null && it !== handledResult) {
                ARouter.getInstance().build("/hupu_blued/common_path")
                    .withString("ftype", RouteConstants.AppSettings.getRecycleFtype())
                    .withSerializable("recycleInfo", it)
                    .navigation(getMActivity())
                // Reloading also resets every tick to 0.
                setRecycleList(unCheckedList)
                // checkIds and checkedList still hold the submitted choice, because they are
                // rebuilt only on the next button press or confirm.
                StatisticsHelper.trackRecycle(
                    checkIds.size, getRecyclePrices()
                )
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Toggles status 0 and 1 and leaves other values alone; isChecked follows only this one good,
     * not the whole group.
     */
    fun itemCheck(groupIndex: Int, itemIndex: Int) {
        // groupIndex must point at a group row, or the cast throws.
        val item = adapter?.getDataList()?.get(groupIndex)?.getData() as BoxBean
        val good = item.boxGoods?.get(itemIndex)
        when (good?.checkStatus) {
            0 -> {
                good?.checkStatus = 1
                item.isChecked = true
            }
            1 -> {
                good?.checkStatus = 0
                item.isChecked = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Applies checkStatus to every good in every group row.
     */
    fun setAllSelectStatus(checkStatus: Int) {
        adapter?.getDataList()?.forEach {
            if (it.getData() is BoxBean) {
                val item = it.getData() as BoxBean
                item.boxGoods?.forEach { good ->
                    good.checkStatus = checkStatus
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun showPriceDlg(list: ArrayList<BoxBean>) {
        // ItemClickListener is the import alias of the preview dialog class.
        val dialog = ItemClickListener.newInstance(list)
        dialog.setCancelCallback {
            // The confirm dialog opens only when the callback gets false.
            if (it.not()) {
                // Each Float goes through its string form, so 0.1 and 0.2 add to exactly 0.3
                // rather than a binary float sum.
                var total = BigDecimal("0")
                checkedList.forEach {
                    it.boxGoods?.forEach { good ->
                        total = BigDecimal(good.recyclePrice.toString()).add(total)
                    }
                }
                QuickJumpUtil.openConfirmDlg(
                    childFragmentManager,
                    "确认回收",
                    "本次回收获得：¥${GoodsUtils.getPrice(total.toFloat())}\n回收操作不可逆\n请确认是否进行回收",
                    "确认",
                    "取消",
                    {
                        // Ids are taken from checkedList only when the user confirms.
                        checkIds = getCheckGoodIds()
                        vm.recycle(checkIds)
                    },
                    {}
                )
            }
        }
        // The dialog is not shown while the activity is finishing.
        if (!getMActivity().isFinishing) {
            val ft = getMActivity().supportFragmentManager
            dialog.show(ft, "chooseDlg")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
