/*
 * Binds the goods-detail image banner, a ViewPager of head pictures with a "current/total"
 * counter. On each bind it swaps the page listener for a PageIndicatorListener tied to the new
 * GoodInfoBean. It also stores that bean in the pager under the R.id.topic_iv tag, so click
 * handlers created on the first bind see the current list. The QuickPageAdapter is created once,
 * and later binds only replace its data. The counter is rewritten at the end of every bind.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.databinding.BbGoodsDetailBannerBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.bumptech.glide.Priority
import com.vova.android.view.mutiplypage.QuickPageAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils

class GoodsBannerDispatcher(
        var mContext: Context,
        var fromPage: String? = null,
) : BindingItemPatch<BbGoodsDetailBannerBinding, GoodInfoBean>(mContext) {
    override val layoutId: Int = R.layout.bb_goods_detail_banner

    /**
     * Set once in init to four fifths of the screen width; a 1080 px screen gives 864.
     */
    var mImgWidth: Int = 0
    override fun isFullScreen(): Boolean {
        return true
    }

    init {
        mImgWidth = DensityUtils2.getScreenWidth(mContext) * 4 / 5
    }

    override fun bindHolder(binding: BbGoodsDetailBannerBinding, holder: RecyclerView.ViewHolder, position: Int, data: GoodInfoBean) {
        // With an empty or null picture list, the pager keeps its earlier listener, adapter and
        // pages, and only the counter text changes.
        if (!data.headPics.isNullOrEmpty()) {
            val vpImgAdapter: QuickPageAdapter<String>


            // The page listener is swapped for one on the current goods on every bind.
            (binding.viewPager.tag as? PageIndicatorListener)?.let { binding.viewPager.removeOnPageChangeListener(it) }
            val indicatorListener = PageIndicatorListener(binding, data)
            binding.viewPager.addOnPageChangeListener(indicatorListener)
            // The listener sits in the default tag so the next bind can find and remove it. The
            // bean uses a keyed tag, so the two slots do not overwrite each other.
            binding.viewPager.tag = indicatorListener
            binding.viewPager.setTag(R.id.topic_iv, data)

            // The adapter is attached only on the first bind; later binds reuse it and only
            // replace the list.
            if (binding.viewPager.adapter == null) {
                vpImgAdapter = QuickPageAdapter(
                        mContext,
                        R.layout.bb_gdetail_head_image
                ) { sdata, view, pos ->
                    val simpleDraweeView = view.findViewById<ImageView>(R.id.topic_iv)
                    // Page 0 loads with immediate priority so the first visible image is requested
                    // ahead of the rest. Every page asks ImageUrlUtils for a URL with the 0.8
                    // factor.
                    if (pos == 0) {
                        ImageLoaderHolder.with(mContext)
                                ?.load(ImageUrlUtils.getImageUrl(mContext, sdata, 0.8F))
                                ?.priority(Priority.IMMEDIATE)
                                ?.into(simpleDraweeView)
                    } else {
                        ImageLoaderHolder.with(mContext)
                                ?.load(ImageUrlUtils.getImageUrl(mContext, sdata, 0.8F))
                                ?.into(simpleDraweeView)
                    }

                    // The bean is read from the tag at click time because this lambda is created
                    // only on the first bind and would otherwise hold the first goods' pictures.
                    view.setOnClickListener {
                        ActivityNavigator.openImageBrowser(mContext as Activity, pos, (binding.viewPager.getTag(R.id.topic_iv) as GoodInfoBean).headPics)
                    }
                }
                binding.viewPager.adapter = vpImgAdapter
            } else {
                // This cast assumes the pager's adapter is the one created in the branch above.
                vpImgAdapter = binding.viewPager.adapter as QuickPageAdapter<String>
            }

            vpImgAdapter.setData(data.headPics!!)
            // Makes the pager rebuild its pages for the newly set list.
            vpImgAdapter.notifyDataSetChanged()

        }
        // Shows the 1-based current page over the picture count, so item 0 of five pictures gives
        // "1/5" and a null list gives "1/0".
        binding.detailTopicPosTv.text = (binding.viewPager.currentItem + 1).toString() + "/" + (if (data.headPics != null) data.headPics!!.size else 0)
    }

}
