package com.renvonex.zao.ui.goods.detailV4

import android.view.View
import com.renvonex.middleware.navigation.LoginManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.sharelib.share.ShareCallback
import com.renvonex.sharelib.share.ShareResult
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.RouteConstants

/** Adds the page's goods to the cart (signed in), then plays the fly-to-cart animation. */
class CardAdHandler(private val fragment: GoodsDetailFragmentV4) : View.OnClickListener {
    override fun onClick(v: View) {
        val goodsId = fragment.viewModel.goodDetailBean?.goodInfo?.id ?: return
        if (!LoginManager.checkLogin(v.context)) return
        VoteUtils.addToCart(goodsId) { added -> if (added) fragment.launcher?.startAnim() }
    }
}

/** Collects or uncollects the page's goods (signed in). */
class CollectClickHandler(private val fragment: GoodsDetailFragmentV4) : View.OnClickListener {
    override fun onClick(v: View) {
        val bean = fragment.viewModel.goodDetailBean ?: return
        val goodsId = bean.goodInfo?.id ?: return
        if (!LoginManager.checkLogin(v.context)) return
        VoteUtils.toggleCollect(v.context, goodsId, UserManager.getToken(), RouteConstants.collectVoteType(), !bean.collected) { added, _ ->
            bean.collected = added
            fragment.changeCollectStatus(added)
        }
    }
}

/** The collect button of the bottom bar does as the header's. */
typealias CollectLayoutHandler = CollectClickHandler

/** Counts a share of the goods once a platform took it. */
class ShareResultHandler(private val bean: GoodsDetailBean) : ShareCallback {
    override fun onFinish(result: ShareResult) {
        val goodsId = bean.goodInfo?.id ?: return
        if (!result.success) return
        VoteUtils.addShareCount(goodsId) {}
        BannerTracker.trackShare(goodsId, result.channel)
    }
}
