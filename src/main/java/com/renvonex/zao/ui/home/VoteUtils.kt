package com.renvonex.zao.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import io.reactivex.rxjava3.core.Observable

/**
 * The app's one-tap actions on the server: likes and collects, follows, shares, cart changes,
 * coupons and comment actions. Each answers through its callback: a Boolean callback gets whether
 * the action was done; the other callbacks run only when it was done. A failure shows the
 * server's message (see getDataState).
 */
object VoteUtils {

    private val service: PayService
        get() = RetrofitServiceManager.getInstance().getService()

    private fun <T> Observable<BaseRespBean<T>>.done(result: (Boolean) -> Unit) =
        getDataState({ result(true) }, { result(false) })

    // ---- likes and collects (type 0: like, 1: collect) of a post

    fun vote(context: Context?, id: Int, direction: Int, type: Int, add: Boolean, callback: (Boolean, Int) -> Unit) =
        service.threadVote(mapOf("targetId" to id, "direction" to direction, "type" to type, "add" to add))
            .done { if (it) callback(add, 1) }

    fun vote(context: Context?, id: Int, direction: Int, type: Int, add: Boolean, success: (String?) -> Unit) =
        service.threadVote(mapOf("targetId" to id, "direction" to direction, "type" to type, "add" to add))
            .getDataState({ success(it?.getErrorMsg()) }, {})

    /** Counts a visit of the info item [id]. */
    fun vote(id: Int, success: () -> Unit) = service.infoVote(mapOf("id" to id)).done { if (it) success() }

    /** Follows the user [userId]. */
    fun vote(userId: Int, sourceType: Int, success: () -> Unit) = follow(userId, sourceType, success)

    /** Hides the comment [id] (of the comment kind [commentType]). */
    fun vote(context: Context?, commentType: Int, id: Int, result: (Boolean) -> Unit) =
        hideComment(context, commentType, id, result)

    fun addShareCount(id: Int, success: () -> Unit) = service.addShareCount(mapOf("id" to id)).done { if (it) success() }

    // ---- follows of users and topics

    fun followUser(userId: Int, sourceType: Int, result: (Boolean) -> Unit) =
        service.followUser(mapOf("userId" to userId, "sourceType" to sourceType, "follow" to true)).done(result)

    fun followUser(userId: Int, sourceType: Int, success: (String?) -> Unit, fail: () -> Unit = {}) =
        service.followUser(mapOf("userId" to userId, "sourceType" to sourceType, "follow" to true))
            .getDataState({ success(it?.getErrorMsg()) }, { fail() })

    fun follow(userId: Int, sourceType: Int, success: () -> Unit) = followUser(userId, sourceType) { if (it) success() }

    fun cancelFollow(userId: Int, sourceType: Int, success: () -> Unit) =
        service.followUser(mapOf("userId" to userId, "sourceType" to sourceType, "follow" to false))
            .done { if (it) success() }

    fun followTopic(topicId: Int, success: () -> Unit) =
        service.followTopic(mapOf("topicId" to topicId, "follow" to true)).done { if (it) success() }

    fun unfollowTopic(topicId: Int, success: () -> Unit) =
        service.followTopic(mapOf("topicId" to topicId, "follow" to false)).done { if (it) success() }

    fun follow(topicId: Int, success: () -> Unit) = followTopic(topicId, success)

    fun unfollow(topicId: Int, success: () -> Unit) = unfollowTopic(topicId, success)

    fun cancelFollow(topicId: Int, success: () -> Unit) = unfollowTopic(topicId, success)

    // ---- goods and cart

    fun toggleCollect(context: Context?, goodsId: Int, token: String?, type: Int, add: Boolean, callback: (Boolean, Int) -> Unit) =
        service.collectGoods(mapOf("goodsId" to goodsId, "type" to type, "add" to add)).done { if (it) callback(add, 1) }

    fun addToCart(goodsId: Int, result: (Boolean) -> Unit) = service.addCart(mapOf("goodsId" to goodsId)).done(result)

    /** The number of goods in the cart (0 when it cannot be had). */
    fun requestCartNum(count: (Int) -> Unit) =
        service.getCartNum(mapOf()).getDataState({ count(it?.getData() ?: 0) }, { count(0) })

    fun updateCartGoodsCount(goodsId: Int, goodsCount: Int, result: (Boolean) -> Unit) =
        service.updateCartGoodsCount(mapOf("goodsId" to goodsId, "goodsCount" to goodsCount)).done(result)

    fun deleteCartGoods(ids: List<Int>, result: (Boolean) -> Unit) =
        service.deleteCartGoods(mapOf("ids" to ids)).done(result)

    fun deleteGood(ids: List<Int>, result: (Boolean) -> Unit) = deleteCartGoods(ids, result)

    fun batchVote(ids: List<Int>, result: (Boolean) -> Unit) = deleteCartGoods(ids, result)

    fun claimCoupon(couponId: Int, signId: Int, day: Int, result: (Boolean) -> Unit) =
        service.claimCoupon(mapOf("couponId" to couponId, "signId" to signId, "day" to day)).done(result)

    // ---- comments

    fun likeComment(context: Context?, id: Int, targetId: Int, add: Boolean, callback: (Boolean, Int) -> Unit) =
        service.likeComment(mapOf("id" to id, "targetId" to targetId, "add" to add)).done { if (it) callback(add, 1) }

    fun hideComment(context: Context?, commentType: Int, id: Int, result: (Boolean) -> Unit) =
        service.hideComment(mapOf("type" to commentType, "id" to id)).done(result)

    fun deleteComment(context: Context?, type: Int, id: Int, targetId: Int, result: (Boolean) -> Unit) =
        service.deleteComment(mapOf("type" to type, "id" to id, "targetId" to targetId)).done(result)

    /**
     * The long-press menu of a comment: 隐藏 (when [pointOff]), 删除 (own comments) and 复制 (copies
     * [content]). [onSelect] gets 0 for 隐藏 and 1 for 删除.
     */
    fun showCommentMenu(context: Context, userId: Int, id: Int, targetId: Int, content: String, pointOff: Boolean, onSelect: (Int) -> Unit) {
        val actions = ArrayList<Pair<String, () -> Unit>>()
        if (pointOff) actions.add("隐藏" to { onSelect(0) })
        if (userId == UserManager.getUserId()) actions.add("删除" to { onSelect(1) })
        actions.add("复制" to {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("comment", content))
        })
        AlertDialog.Builder(context)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    fun showMenu(context: Context, userId: Int, id: Int, targetId: Int, content: String, pointOff: Boolean, onSelect: (Int) -> Unit) =
        showCommentMenu(context, userId, id, targetId, content, pointOff, onSelect)
}
