/*
 * Binds one consigned-goods row in a RecyclerView, filling the image, a status label, the name
 * (with a leading book icon for book items) and a formatted price. Tapping the row opens the goods
 * detail page. The more icon opens a two-option select dialog whose first option asks for
 * confirmation and then asks the view model to take the item down. The change-price button opens a
 * price dialog that shares the same view model. Results go back to the owner through
 * itemDeleteFunc and itemChangePriceFun, both called with the position the row had when it was
 * bound.
 */
package com.renvonex.zao.ui.goods.box.dispatch

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.popup.SelectListDialog
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.router.Router
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.widget.span.DrawableSpan
import com.renvonex.middleware.dialog.DlgSelectBean
import com.renvonex.zao.R
import com.renvonex.zao.bean.ConsignBoxGood
import com.renvonex.zao.databinding.BbMyConsignGoodItemBinding
import com.renvonex.zao.ui.goods.box.MyConsignGoodFragment
import com.renvonex.zao.ui.goods.box.MyConsignViewModel
import com.renvonex.zao.ui.goods.box.dialog.MyConsignGoodChangePriceDialogFragment
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.math.BigDecimal

class MyConsignGoodItemDispatch
constructor(mContext: Context, viewmodel: MyConsignViewModel, fragment: MyConsignGoodFragment) :
    BindingItemPatch<BbMyConsignGoodItemBinding, ConsignBoxGood>(mContext) {
    // The dialogs cast this context to AppCompatActivity or MyPublishGoodActivity, so it must be a
    // MyPublishGoodActivity for both menus to open.
    var mContext = mContext
    var viewmodel = viewmodel
    var fragment = fragment
    // Called with the bound position and the take-down result; if it is left null, the result is
    // dropped.
    var itemDeleteFunc: ((pos: Int, result: Boolean) -> Unit)? = null

    // Called only after the price dialog reports success, with the bound position and the new
    // price.
    var itemChangePriceFun: ((pos: Int, price: Float) -> Unit)? = null
    override val layoutId: Int = R.layout.bb_my_consign_good_item

    override fun bindHolder(
        mBinding: BbMyConsignGoodItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ConsignBoxGood
    ) {
        val cRadius = DensityUtil.dip2px(mContext, 4f).toFloat()
        val transform = RoundedCornersTransform(mContext, cRadius)
            .setNeedCorner(true, true, true, true)
        // Loads the logo with a center crop and 6dp rounded corners; the placeholder shows until
        // the image arrives.
        GlideProvider.requestManager(mContext)
            ?.load(data.getLogoUrl())
            ?.placeholder(R.drawable.bb_default_photo)
            ?.transform(l_2(), RoundedCornersTransformation(DensityUtils2.dp2px(6), 0))
            ?.into(mBinding.goodImg)
        // Status 0, 1 and 2 each get their own label; any other value hides the label with GONE so
        // it takes no space.
        if (data.getStatus() == 0) {
            mBinding.goodPublishStatue.visibility = View.VISIBLE
            mBinding.goodPublishStatue.text = "次元仓中"
        } else if (data.getStatus() == 1) {
            mBinding.goodPublishStatue.visibility = View.VISIBLE
            mBinding.goodPublishStatue.text = "出售中"
        } else if (data.getStatus() == 2) {
            mBinding.goodPublishStatue.visibility = View.VISIBLE
            mBinding.goodPublishStatue.text = "已离仓"
        } else {
            mBinding.goodPublishStatue.visibility = View.GONE

        }
        if (data.isBook()) {
            // The leading "a" is a one-character placeholder that the span at index 0 to 1
            // replaces with the book icon; if the drawable cannot be loaded, the plain "a " prefix
            // stays visible.
            val spanStr = SpannableString("a ${data.getGoodsName()}")
            val drawable = mContext.getDrawable(R.drawable.bb_icon_book_trans_orange)
            if (drawable != null) {
                // A drawable needs bounds before DrawableSpan can measure it, so its intrinsic
                // minimum size is used here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                val span1 = DrawableSpan(drawable)
                spanStr.setSpan(span1, 0, 1, 1)
            }
            mBinding.goodName.text = spanStr
        } else mBinding.goodName.text = data.getGoodsName()
        setPrice(data, mBinding.goodPriceTv)

        mBinding.goodMoreIv.setOnClickListener {
            val dlg = SelectListDialog()
            val list = ArrayList<DlgSelectBean>()
            val titles = listOf("下架", "取消")
            titles.forEachIndexed { index, item ->
                list.add(DlgSelectBean(item, index))
            }

            val bundle = Bundle()
            // The choice is matched by its title text, so these strings must equal the titles
            // added to the list above.
            dlg.setOnSelectListener { oldPos, newPos ->
                when (newPos.getTitle()) {
                    "下架" -> {
                        dlg.dismiss()
                        QuickJumpUtil.openConfirmDlg(
                            (mContext as MyPublishGoodActivity).supportFragmentManager,
                            "提示",
                            "确认下架吗？下架后的商品将回到您的次元仓",
                            "下架",
                            "取消",
                            {
                                // Asks the view model to take the item down by its box-goods id,
                                // then passes the Boolean result and the bound position to the
                                // owner.
                                viewmodel.takeDownGoods(data.getBoxGoodsId()) {
                                    itemDeleteFunc?.invoke(position, it)
                                }

                            },
                            {})

                    }

                    "取消" -> {
                        dlg.dismiss()
                    }
                }
            }
            dlg.arguments = bundle
            // The list goes under the "selList" key for the select dialog to read.
            bundle.putSerializable("selList", list)
            dlg.show((mContext as AppCompatActivity).supportFragmentManager, "sel")
        }
        mBinding.root.setOnClickListener {
            Router.openGoodsDetail(
                mContext,
                data.getGoodsId(),
                "次元仓挂单",
                false
            )
        }
        mBinding.changePriceBtn.setOnClickListener { view ->
            if (view != null) {
                //修改价格
                MyConsignGoodChangePriceDialogFragment({ res, price ->
                    if (res) {
                        itemChangePriceFun?.invoke(position, price)
                        // Re-reads the price from data, so the row shows whatever price data holds
                        // after the callback has run.
                        setPrice(data, mBinding.goodPriceTv)
                    }
                }, viewmodel).also {
                    val bundle = Bundle()
                    // The whole item is passed under "dlg_config" for the price dialog.
                    bundle.putSerializable("dlg_config", data)
                    it.setArguments(bundle)
                    it.show((mContext as MyPublishGoodActivity).supportFragmentManager, "dlgSuccess")
                }
            }
        }
    }

    fun setPrice(data: ConsignBoxGood, view: TextView) {
        val price = data.getPrice()
        // Going through BigDecimal of the text form drops trailing zeros without scientific
        // notation: "12.50" becomes "12.5", and "100.0" strips to 1E+2 but prints as "100".
        val divideBig = BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
        // The cleaned number fills the product_price string resource.
        view.text = String.format(mContext.getString(R.string.product_price, "$divideBig"))
    }
}
