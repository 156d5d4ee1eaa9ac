/*
 * Rewrites the banner's "current/total" counter whenever the ViewPager selects a page, using the
 * GoodInfoBean captured at construction. GoodsBannerDispatcher replaces this listener on every
 * bind so the total matches the goods shown.
 */
package com.renvonex.zao.ui.goods.dispatch

import androidx.viewpager.widget.ViewPager
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.databinding.BbGoodsDetailBannerBinding

class PageIndicatorListener(private val binding: BbGoodsDetailBannerBinding, private val data: GoodInfoBean) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        binding.detailTopicPosTv.text = (binding.viewPager.currentItem + 1).toString() + "/" + (if (data.headPics != null) data.headPics!!.size else 0)
    }
}
