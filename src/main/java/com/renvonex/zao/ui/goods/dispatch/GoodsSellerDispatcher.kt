/*
 * Shows a seller's goods from a GoodsDetailBean as a vertical list inside one row of an outer
 * RecyclerView. On the first bind it builds a BindingAdapter and layout manager and stores them on
 * sellerProductList. Later binds reuse that adapter and only push new data. Each item shows an
 * image, title, formatted price, avatar and nickname, and a click on it navigates and records two
 * statistics events. SellerTouchListener forwards a finger lift on the inner list to the outer row
 * as a click.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.bean.SellerGood
import com.renvonex.zao.databinding.BbGoodsDetailSellerProductItemBinding
import com.renvonex.zao.databinding.BbGoodsDetailSellerProductListBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.statistics.PageStatistics
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.utils.BindingItemPatch
import com.bumptech.glide.request.RequestOptions
import java.math.BigDecimal

class GoodsSellerDispatcher(
        var mContext: Context):BindingItemPatch<BbGoodsDetailSellerProductListBinding, GoodsDetailBean>(mContext) {
    override val layoutId: Int = R.layout.bb_goods_detail_seller_product_list

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Lets a tap on the inner list also reach the outer row: on ACTION_UP it calls performClick on
     * the holder's itemView. Returning false leaves the event with the inner list, so it can still
     * scroll and handle item clicks.
     */
    class SellerTouchListener(private val holder: RecyclerView.ViewHolder) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_UP) {
                holder.itemView.performClick()
            }
            return false
        }

    }

   @SuppressLint("ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbGoodsDetailSellerProductListBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: GoodsDetailBean
    )  {
       // Set again on every bind with the current holder, so the forwarded click goes to the row
       // that now shows this data.
       binding.sellerProductList.setOnTouchListener(GoodsSellerDispatcher.SellerTouchListener(holder))
       val adapter: BindingAdapter<BbGoodsDetailSellerProductItemBinding, SellerGood> =
           if (binding.sellerProductList.adapter == null) {
               val sellerProductAdapter: BindingAdapter<BbGoodsDetailSellerProductItemBinding, SellerGood> =
                    BindingAdapter(mContext, R.layout.bb_goods_detail_seller_product_item,
                            { _, mBinding, bean, i ->
                        val shownCount = binding.sellerProductList.adapter?.itemCount ?: 0
                        if (shownCount > 0 && shownCount - 1 == i) {
                            // Reached only for the last index, e.g. i == 2 when the list shows 3
                            // items. An empty list keeps every divider visible.
                            mBinding.divide.visibility = View.GONE
                        } else {
                            mBinding.divide.visibility = View.VISIBLE
                        }
                       val rounded = RoundedCornersTransform(mContext, DensityUtil.dip2px(mContext, 4f))
                       rounded.setNeedCorner(true, true, true, true)
                       // Only the first picture is loaded, center-cropped, and only when pics has
                       // at least one entry and the loader returns a request manager.
                       if (!bean.pics.isNullOrEmpty()) {
                           bean.pics?.get(0)?.let { url ->
                               ImageLoaderHolder.requestManager(mContext)?.let { requestManager ->
                                   requestManager.load(url).centerCrop().into(mBinding.goodImage)
                               }
                           }
                       }
                       mBinding.goodName.text = bean.title
                       // The price goes through its string form into BigDecimal so trailing zeros
                       // can be dropped without binary rounding. For example, 12.50 shows as 12.5,
                       // and 100.0 strips to 1E+2, which toPlainString turns back into 100.
                       mBinding.goodPrice.text = "${BigDecimal(bean.price.toString()).stripTrailingZeros().toPlainString()}"
                       val g = RequestOptions.circleCropTransform()
                       // The seller avatar is circle-cropped, and bb_default_photo shows until the
                       // load finishes.
                       GlideApp.with(mContext)
                           .load(bean.avatarUrl)
                           .apply(g)
                           .placeholder(R.drawable.bb_default_photo)
                           .into(mBinding.sellerAvatar)
                       mBinding.sellerName.text = bean.nickName
                       // A click first navigates using this bean's id as a string and a page
                       // label, then records the page statistic and the C2C tracker event for the
                       // same bean.
                       mBinding.root.setOnClickListener {
                           // 跳转
                           ActivityNavigator.navigate(
                               context,
                               bean.id.toString(),
                               "个人商品列表"
                           )
                            // 商品详情组件 埋点
                            PageStatistics.Recorder.record(
                                statPageName = "商品详情页",
                                goodsName = bean.goodsName,
                                price = bean.price
                            )
                            // C2C 埋点
                            StatisticsHelper.Tracker.track(
                                "C2C",
                                bean.goodsId,
                                bean.goodsName
                            )
                        }
                    })
                // A vertical, non-reversed linear layout stacks the seller's goods one per row.
                val staggeredGridLayoutManager = LinearLayoutManager(
                    mContext, LinearLayoutManager.VERTICAL, false
                )
                binding.sellerProductList.layoutManager = staggeredGridLayoutManager
                binding.sellerProductList.adapter = sellerProductAdapter
               sellerProductAdapter
            } else {
               // Reuses the adapter stored on an earlier bind; the unchecked cast assumes it has
               // this binding and item type.
               binding.sellerProductList.adapter as BindingAdapter<BbGoodsDetailSellerProductItemBinding, SellerGood>
            }
       // Null or empty userGoods skips setData, so the list keeps the items from the last bind
       // that had goods.
       if (!data.userGoods.isNullOrEmpty()) {
           adapter.setData(data.userGoods as ArrayList<SellerGood>)
           adapter.notifyDataSetChanged()
       }
    }
}
