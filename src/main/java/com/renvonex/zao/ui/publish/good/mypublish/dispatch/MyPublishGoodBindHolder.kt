/*
 * Binds one row of the seller's published-goods list, filling the picture, status label, title,
 * view count and price from a MyPublishBean. Each call builds new click listeners for the row and
 * passes them this binder, so they can reach the shared context and presenter. Both price buttons
 * ask the presenter for the item's price data first. On the frequency button, the returned config
 * opens a price-change dialog. If the change succeeds, the new price is written into the list
 * adapter's data and the whole list is redrawn.
 */
package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.os.Bundle
import android.view.View
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbMyPublishGoodBinding
import com.renvonex.zao.databinding.BbMyPublishGoodItemBinding
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.ui.publish.good.MySellerChangePriceDialogFragment
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.math.BigDecimal

class MyPublishGoodBindHolder(dispatch: MyPublishGoodItemDispatch, binding: BbMyPublishGoodBinding) :
    (BindingHolder<BbMyPublishGoodItemBinding>, BbMyPublishGoodItemBinding, MyPublishBean, Int) -> Unit {

    /**
     * Supplies the context used for images, strings and the dialog host, plus the presenter used
     * for price requests.
     */
    val dispatch = dispatch
    /**
     * Screen-level binding, kept so a finished price change can reach publishList and its adapter.
     */
    val binding = binding

    override fun invoke(
        holder: BindingHolder<BbMyPublishGoodItemBinding>,
        mBinding: BbMyPublishGoodItemBinding,
        bean: MyPublishBean,
        position: Int
    ) {

        val transform = RoundedCornersTransform(dispatch.mContext, DensityUtil.dip2px(dispatch.mContext, 4f))
        transform.setNeedCorner(true, true, true, true)
        // A null or empty picture list skips the image request entirely.
        if (!bean.pics.isNullOrEmpty()) {
            bean.pics?.get(0)
                ?.let { ImageLoaderHolder.GlideProvider.requestManager(dispatch.mContext)?.load(it)?.placeholder(R.drawable.bb_default_photo)?.transform(
                    CenterCrop(), RoundedCornersTransformation(DensityUtils2.dpToPx(6), 0))?.into(mBinding.ivHead) }
        }

        // Status 0 shows the status label, and every other status hides it.
        if (bean.status == 0) {
            mBinding.goodPublishStatue.visibility = View.VISIBLE
            mBinding.goodPublishStatue.text = ""
        } else {
            mBinding.goodPublishStatue.visibility = View.GONE
        }
        mBinding.goodName.text = bean.title
        mBinding.goodLookNum.text = String.format(
            dispatch.mContext.getString(
                R.string.good_look_num,
                bean.viewCount
            )
        )

        val value = bean.price
        // For example, 12.50 becomes "12.5". 100.00 becomes "100" because toPlainString avoids the
        // "1E+2" form that stripTrailingZeros alone would print.
        val toPlainString = BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
        mBinding.goodPrice.text = String.format(
            dispatch.mContext.getString(
                R.string.product_price,
                toPlainString.toString()
            )
        )

        mBinding.tvEdit.setOnClickListener(GoodEditClickListener(this, bean))
        mBinding.root.setOnClickListener(GoodDetailClickListener(this, bean))
        mBinding.tvReductionPrice.setOnClickListener {
            dispatch.presenter.requestPrice(bean.id, PriceChangeCallback(this))
        }
        mBinding.tvFrequency.setOnClickListener {
            dispatch.presenter.requestPrice(bean.id) { dlgConfig ->
                if (dlgConfig != null) {
                    val dlgFragment = MySellerChangePriceDialogFragment { status, item ->
                        if (status) {
                            // This cast assumes the list was set up with a QuickBindingAdapter of
                            // this row type. Any other adapter throws here.
                            val adapter = binding.publishList.adapter as QuickBindingAdapter<BbMyPublishGoodItemBinding, MyPublishBean>
                            val list = adapter.data
                            // Apply the new price to the matching item and refresh the list
                            if (!list.isNullOrEmpty()) {
                                // Only the first row whose id matches gets the new price. If no id
                                // matches, the list is left as it is.
                                for (i in 0 until list.size) {
                                    if (item.id == list[i].id) {
                                        list[i].price = item.price
                                        adapter.notifyDataSetChanged()
                                        break
                                    }
                                }
                            }
                        }
                    }
                    val dlgArgs = Bundle()
                    // The config has to be Serializable to travel in the dialog's arguments.
                    dlgArgs.putSerializable("dlg_config", dlgConfig)
                    dlgFragment.arguments = dlgArgs
                    // The dialog is hosted by the activity's fragment manager, so the context must
                    // be a MyPublishGoodActivity.
                    dlgFragment.show(
                        (dispatch.mContext as MyPublishGoodActivity).supportFragmentManager,
                        "dlgSuccess"
                    )
                }
            }
        }
    }
}
