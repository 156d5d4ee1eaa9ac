/*
 * Binds one published-good record into a list row: avatar, name, a review status for sellers,
 * shipping text, price, time, description, view count and a nested vertical list of pictures.
 * bindHolder runs on each bind of a row that may be reused, so each view it sets is overwritten
 * for the new record. The nested picture adapter is built once per row view and reused after that.
 * The row's current record is kept in the picture list's tag, so an image click reads the pics of
 * whatever record is bound now, not the one bound when the adapter was created.
 */
package com.renvonex.zao.ui.publish.good.showPublish.dispatch

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbPublishGoodImageItemBinding
import com.renvonex.zao.databinding.BbShowPublishGoodItemBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.math.BigDecimal
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * mContext is used for image loading, string resources and navigation, and image preview also
 * casts it to Activity.
 */
class ShowPublishGoodItemDispatch(var mContext:Context): BindingItemPatch<BbShowPublishGoodItemBinding, PublishGoodSuccBean>(mContext) {

    override val layoutId: Int = R.layout.bb_show_publish_good_item

    override fun bindHolder(binding: BbShowPublishGoodItemBinding, holder: RecyclerView.ViewHolder, position: Int, data: PublishGoodSuccBean) {

        val requestOptions = RequestOptions.circleCropTransform()
        GlideApp.with(mContext).load(data.avatar).apply(requestOptions).placeholder(R.drawable.bb_default_photo).into(binding.userAvatar)
        binding.userAvatar.setOnClickListener {
            ActivityNavigator.navigate(mContext, RouteConstants.AppSettings.userHomeRoute(), data.userId, 0)
        }
        binding.userName.text = data.nickName
        // The status label is touched only for sellers; for other records it keeps whatever
        // visibility the layout or the last bind left. Status 0 shows the label and any other
        // value hides it.
        if(data.isSeller){
            if(data?.status != 0){
                binding.checkStatus.visibility = View.GONE
            }else{
                binding.checkStatus.visibility = View.VISIBLE
                binding.checkStatus.text = "审核中"
            }
        }

        // A fee of exactly 0 swaps the fare text for the free-shipping notice. Both views are set
        // in each branch, so a reused row never shows both.
        if(data.shippingFee == 0){
            binding.noShippingFeeRemind.visibility = View.VISIBLE
            binding.transportationDes.visibility = View.GONE
        }else{
            binding.noShippingFeeRemind.visibility = View.GONE
            binding.transportationDes.visibility = View.VISIBLE
            binding.transportationDes.text = String.format(mContext.getString(R.string.transportation_des, data.shippingFee.toString()))
        }

        val price = data.price
        val s2 = BigDecimal(price.toString()) // strip trailing zeros without scientific notation
        // For example, a price printing as "100.0" becomes 1E+2 after stripping, and toPlainString
        // renders it as "100"; "12.50" renders as "12.5".
        val priceText = s2.stripTrailingZeros().toPlainString()
        binding.publishGoodPrice.text = String.format(mContext.getString(R.string.product_price, priceText.toString()))
        binding.publishTime.text = String.format(mContext.getString(R.string.publish_time, data.createAt))
        binding.publishGoodDes.text = data.describe
        binding.lookNum.text = String.format(mContext.getString(R.string.look_num, data.viewCount.toString()))
        // This tag is set before the adapter check because the click handler, created while the
        // first record was bound, reads the tag at click time.
        binding.publishGoodImgList.tag = data
        val adapter: QuickBindingAdapter<BbPublishGoodImageItemBinding, String>
        // A null adapter means this row view has not been bound before; otherwise the existing
        // adapter is recast and refilled.
        if(binding.publishGoodImgList.adapter == null){
            adapter = QuickBindingAdapter<BbPublishGoodImageItemBinding, String>(
                mContext,
                R.layout.bb_publish_good_image_item,
                { _, mBinding, bean, position ->
                    ImageLoaderHolder.getRequestManager(mContext)?.load(bean)?.placeholder(R.drawable.bb_default_photo)?.transform(CenterCrop(), RoundedCornersTransformation(DensityUtils.dp2px(6), 0))?.into(mBinding.publishGoodImg)
                    mBinding.root.setOnClickListener {
                        // Clicking an image needs mContext to be an Activity, or the cast throws;
                        // position is the starting index within the currently bound item's pics.
                        ActivityNavigator.previewImages(mContext as Activity,position,(binding.publishGoodImgList.tag as PublishGoodSuccBean).pics)
                    }
                }
            )

            binding.publishGoodImgList.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            binding.publishGoodImgList.adapter = adapter
        }else{
            adapter = binding.publishGoodImgList?.adapter as QuickBindingAdapter<BbPublishGoodImageItemBinding, String>
        }

        // A null or empty pics list leaves the adapter's current data and display untouched.
        if(!data.pics.isNullOrEmpty()){
            adapter.setData(data.pics as ArrayList<String>)
            adapter.notifyDataSetChanged()
        }

    }

}
