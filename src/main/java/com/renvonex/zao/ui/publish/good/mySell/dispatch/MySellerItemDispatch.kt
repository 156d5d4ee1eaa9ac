/*
 * Shows, inside one row of an outer list, a nested vertical list of the seller's sold orders, each
 * drawn from an OrderDetailBean. bindHolder builds the inner QuickBindingAdapter once per nested
 * RecyclerView and reuses it on later binds, then pushes the new order list into it. Each inner
 * row maps the order status to a label and to which action icons are shown. The icons open dialogs
 * or pages for delete, ship, logistics, order details and price change. Delete and price change
 * edit the adapter's own data list in place and refresh it; delete also asks the fragment for an
 * empty view when no orders remain.
 */
package com.renvonex.zao.ui.publish.good.mySell.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.middleware.dialog.DlgSelectBean
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.popup.SelectListDialog
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.databinding.BbMyPublishListBinding
import com.renvonex.zao.databinding.BbMySellerItemBinding
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.ui.publish.good.mySell.ChangeSellPriceDialogFragment
import com.renvonex.zao.ui.publish.good.mySell.MySellListActivity
import com.renvonex.zao.ui.publish.good.mySell.MySellListFragment
import com.renvonex.zao.ui.publish.good.mySell.MySellListViewModel
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.HostConfig
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.utils.RouteConstants
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.math.BigDecimal

/**
 * 我卖出的
 */
class MySellerItemDispatch(
    var mContext: Context,
    var viewmodel: MySellListViewModel,
    var fragment: MySellListFragment
) :
    BindingItemPatch<BbMyPublishListBinding, List<OrderDetailBean>>(mContext) {


    /**
     * Layout of the outer row; it holds the nested RecyclerView publishList that carries the order
     * rows.
     */
    override val layoutId: Int = R.layout.bb_my_publish_list

    /**
     * The nested list would otherwise swallow taps meant for the outer row, so a finger lift is
     * forwarded as a click on holder.itemView.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun bindHolder(binding: BbMyPublishListBinding, holder: RecyclerView.ViewHolder, position: Int, data: List<OrderDetailBean>) {
        // The listener runs on every touch event, but only ACTION_UP triggers the forwarded click.
        binding.publishList.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    holder.itemView.performClick()
                }
            }
            // Returning false leaves the event unconsumed, so publishList still scrolls and its
            // own rows still receive their clicks.
            return@setOnTouchListener false
        }


        // The adapter is created only when publishList has none yet; later binds of a recycled
        // outer row reuse the existing adapter through the cast in the else branch.
        val adapter =
            if (binding.publishList.adapter == null) {
                QuickBindingAdapter<BbMySellerItemBinding, OrderDetailBean>(
                    mContext,
                    R.layout.bb_my_seller_item,
                    { _, dataBinding1, bean, _ ->
                        dataBinding1.userName.text = bean.shopName
                        // The shop logo is loaded as a circle; the safe calls skip the load when
                        // no request manager is returned for the context.
                        ImageLoaderHolder.getRequestManager(mContext)?.load(bean.shopLogo)
                            ?.circleCrop()?.into(dataBinding1.shopLogo)
                        // Every listed status sets the label and all four icons, because recycled
                        // rows would otherwise keep icons from the order shown before. Status
                        // values not listed here leave the row's label and icons unchanged.
                        when (bean.status) {
                            // Status 4 is labelled as a cancelled trade; only the delete icon
                            // (succIcon) is shown.
                            4 -> {
                                dataBinding1.myStatus.text = "交易已取消"
                                dataBinding1.succIcon.visibility = View.VISIBLE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.GONE
                            }
                            // Status 5 is labelled as a refund in progress; only the delete icon
                            // is offered.
                            5 -> {
                                dataBinding1.myStatus.text = "退款中"
                                dataBinding1.succIcon.visibility = View.VISIBLE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.GONE
                            }
                            // Both 3 and 10 are labelled as a completed trade and may be deleted.
                            3, 10 -> {
                                dataBinding1.myStatus.text = "交易完成"
                                dataBinding1.succIcon.visibility = View.VISIBLE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.GONE

                            }
                            // Status 9 is labelled as partly shipped; only the logistics icon is
                            // shown.
                            9 -> {
                                //部分发货
                                dataBinding1.myStatus.text = "部分发货"
                                dataBinding1.succIcon.visibility = View.GONE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.VISIBLE
                            }
                            // Status 1 is labelled as paid by the buyer, which is the only case
                            // that shows the ship icon.
                            1 -> {
                                dataBinding1.myStatus.text = "买家已付款"
                                dataBinding1.succIcon.visibility = View.GONE
                                dataBinding1.sendGoodIcon.visibility = View.VISIBLE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.GONE

                            }
                            // Status 6 is labelled as closed and may be deleted.
                            6 -> {
                                dataBinding1.myStatus.text = "已关闭"
                                dataBinding1.succIcon.visibility = View.VISIBLE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.GONE

                            }
                            // Status 0 is labelled as ordered but unpaid, the only state where the
                            // price can be changed.
                            0 -> {
                                dataBinding1.myStatus.text = "买家拍下未付款"
                                dataBinding1.succIcon.visibility = View.GONE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                // The change-price icon is visible only when canUpdateAmount is
                                // true; both null and false hide it.
                                if (bean.canUpdateAmount !=null) {
                                    if (bean.canUpdateAmount!!) {
                                        dataBinding1.changePriceIcon.visibility = View.VISIBLE
                                    } else {
                                        dataBinding1.changePriceIcon.visibility = View.GONE
                                    }
                                }else{
                                    dataBinding1.changePriceIcon.visibility = View.GONE
                                }

                                dataBinding1.goOgisticsIcon.visibility = View.GONE
                            }

                            // Status 2 is labelled as shipped and shows the logistics icon.
                            2 -> {
                                dataBinding1.myStatus.text = "已发货"
                                dataBinding1.succIcon.visibility = View.GONE
                                dataBinding1.sendGoodIcon.visibility = View.GONE
                                dataBinding1.changePriceIcon.visibility = View.GONE
                                dataBinding1.goOgisticsIcon.visibility = View.VISIBLE
                            }
                        }

                        // The corner radius is 4 dp, converted to pixels for the current screen
                        // density; all four corners are rounded.
                        val roundedCornersTransform = RoundedCornersTransform(mContext, DensityUtil.dip2px(mContext, 4F))
                        roundedCornersTransform.setNeedCorner(true, true, true, true)


                        // Only the first goods entry supplies the image, name and price. With a
                        // null or empty goods list these views keep whatever they showed before.
                        bean.goods?.let {
                            if (bean.goods?.isEmpty() == false)
                                if (bean.goods!!.size > 0) {

                                    // The image is center-cropped first, then given 6 dp rounded
                                    // corners; the placeholder is shown until the load finishes.
                                    ImageLoaderHolder.getRequestManager(mContext)?.load(bean.goods!![0].goodsUrl)
                                        ?.placeholder(R.drawable.bb_default_photo)
                                        ?.transform(
                                            CenterCrop(),
                                            RoundedCornersTransformation(DensityUtils2.dp2px(6), 0)
                                        )
                                        ?.into(dataBinding1.goodImage)

                                    // The price goes through BigDecimal built from the string form
                                    // of payAmount. stripTrailingZeros plus toPlainString turns
                                    // 12.50 into "12.5" and 100.00 into "100" rather than "1E+2".
                                    dataBinding1.goodName.text = bean.goods!![0].goodsName
                                    //价格
                                    val mDecimal = BigDecimal(bean.payAmount.toString())
                                    val pricedata = mDecimal.stripTrailingZeros().toPlainString()
                                    dataBinding1.goodPrice.text =
                                        String.format(mContext.getString(R.string.product_price, pricedata.toString()))

                                }
                        }

                        //删除卖出的订单
                        dataBinding1.succIcon.setOnClickListener {

                            // Opens a two-choice sheet with delete at index 0 and cancel at index
                            // 1. The choice is matched by its title text, so these strings and the
                            // ones in the listener must stay identical.
                            val dlg = SelectListDialog()
                            //单选
                            val list1 = ArrayList<DlgSelectBean>()
                            val titles = arrayOf("删除", "取消").withIndex()
                            for ((index, value) in titles) {
                                list1.add(DlgSelectBean(value, index))
                            }
                            val bundle = Bundle()
                            // Cancel only closes the sheet. Delete closes it, then asks for
                            // confirmation before calling the view model.
                            dlg.setOnSelectListener { selpos, result ->
                                when (result.title) {
                                    "取消" -> {
                                        dlg.dismiss()
                                    }
                                    "删除" -> {
                                        dlg.dismiss()
                                        // mContext must be a MySellListActivity here, or the cast
                                        // throws ClassCastException.
                                        QuickJumpUtil.openConfirmDlg((mContext as MySellListActivity).supportFragmentManager,
                                            "提示", "确定要删除订单吗，删除后无法恢复", "确定", "取消", {
                                                // The callback receives true when the server
                                                // deletion succeeded; only then is the row removed
                                                // locally.
                                                viewmodel.deleteOrder(bean.id) {
                                                    if (it) {
                                                        ToastUtil.showToast("删除成功")
                                                        // The adapter is read back from publishList instead
                                                        // of captured, so it is the instance currently
                                                        // attached to this nested list.
                                                        val adapter1 =
                                                            (binding.publishList.adapter as QuickBindingAdapter<BbMySellerItemBinding, OrderDetailBean>)
                                                        if (adapter1.dataList() != null && adapter1.dataList().isNotEmpty()) {
                                                            // Rows are matched by order id. The loop breaks
                                                            // right after removeAt, so the shifted indices are
                                                            // never walked again.
                                                            for (i in 0 until adapter1.dataList().size) {
                                                                if (bean.id == adapter1.dataList()[i].id) {
                                                                    adapter1.dataList().removeAt(i)
                                                                    if (adapter1.dataList().size == 0) {
                                                                        // When the last order has been removed, the fragment
                                                                        // replaces the list with its empty-state view and
                                                                        // image.
                                                                        fragment.showEmptyView("您还没有卖出订单", R.drawable.bb_nopublish_icon)
                                                                    }
                                                                    adapter1.notifyDataSetChanged()
                                                                    break
                                                                }
                                                            }
                                                        }

                                                    } else {
                                                        ToastUtil.showToast("删除失败")
                                                    }
                                                }
                                            }, {})

                                    }
                                }
                            }
                            // The same Bundle instance is handed to the dialog and then filled, so
                            // the selection list is present before show reads the arguments.
                            dlg.setArguments(bundle)
                            bundle.putSerializable("selList", list1)
                            // Unlike the confirm dialog, this one only needs mContext to be an
                            // AppCompatActivity.
                            dlg.show((mContext as AppCompatActivity).supportFragmentManager, "sel")

                        }

                        //去发货
                        dataBinding1.sendGoodIcon.setOnClickListener {
                            run {
                                // Shipping is done in a web page whose path ends in the order's
                                // orderId, built on the configured base host.
                                ActivityNavigator.openWeb(
                                    mContext,
                                    HostConfig.baseUrl() +
                                        "/personal/delivery/" + bean.orderId,
                                    "去发货"
                                )
                            }
                        }

                        //物流详情
                        dataBinding1.goOgisticsIcon.setOnClickListener {
                            // Orders with several parcels open the native logistics screen, which
                            // needs a non-null orderId. Other orders open the logistics web page
                            // with orderId appended.
                            if (bean.multiLogistics) {
                                bean.orderId?.let {
                                    ActivityNavigator.openLogistics(context,
                                        it)
                                }
                            } else {
                                ActivityNavigator.openWeb(
                                    mContext,
                                    RouteConstants.logisticsUrl() +
                                            "${bean.orderId}",
                                    ""
                                )
                            }

                        }
                        // Tapping the row opens the order detail by id; orders whose type equals
                        // PageSource.specialType() use the special-order detail screen instead.
                        dataBinding1.root.setOnClickListener {
                            //订单详情
                            if (bean.type == PageSource.specialType()) {
                                GoodsRouter.openSpecialOrderDetail(mContext, bean.id, title = "交易详情")
                            } else {
                                GoodsRouter.openOrderDetail(
                                    mContext,
                                    bean.id, title = "交易详情"
                                )

                            }

                        }

                        // The dialog reports whether the price changed together with the updated
                        // order. Only payAmount is copied back into the matching list entry by id,
                        // and the list is then redrawn.
                        dataBinding1.changePriceIcon.setOnClickListener {
                            val changeDialog =
                                ChangeSellPriceDialogFragment { isbuychage, it ->
                                    if (isbuychage) {

                                        //改价成功后


                                        val adapter1 =
                                            (binding.publishList.adapter as QuickBindingAdapter<BbMySellerItemBinding, OrderDetailBean>)
                                        if (adapter1.dataList() != null && adapter1.dataList().isNotEmpty()) {
                                            for (i in 0 until adapter1.dataList().size) {
                                                if (it.id == adapter1.dataList()[i].id) {

                                                    adapter1.dataList()[i].payAmount = it.payAmount
                                                    adapter1.notifyDataSetChanged()
                                                    break
                                                }
                                            }
                                        }

                                    }

                                }


                            // The whole order bean is passed to the dialog as a Serializable under
                            // "dlg_config".
                            val bundle = Bundle()
                            bundle.putSerializable("dlg_config", bean)
                            changeDialog.setArguments(bundle)

                            changeDialog.show(
                                (mContext as MySellListActivity).supportFragmentManager,
                                "dlgSuccess"
                            )
                        }


                    })
            }else{

                // Reuse path: publishList already has an adapter, which is assumed to be this same
                // QuickBindingAdapter type.
                binding.publishList.adapter as QuickBindingAdapter<BbMySellerItemBinding, OrderDetailBean>


            }


        // The layout manager and adapter are attached only on the first bind; later binds just
        // refresh the data.
        if (binding.publishList.adapter == null) {
            binding.publishList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            binding.publishList.adapter = adapter

        }
        // An empty data list leaves the previous rows in place. Non-empty data must really be an
        // ArrayList, or the cast throws.
        if (data.isNotEmpty()) {
            adapter.updateData(data as ArrayList)
            adapter.notifyDataSetChanged()

        }

    }


}
