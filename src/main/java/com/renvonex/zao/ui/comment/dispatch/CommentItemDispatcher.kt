/*
 * Binds one comment row in a RecyclerView list and wires its actions. bindHolder fills the row
 * from a CommentBean: the text, an optional quoted-user prefix, the badge, the avatar and honor
 * icons, the like state and up to three thumbnails. It also uses a compact layout for nested
 * replies. Click handlers open the user page, toggle the like, open a hide/delete menu on long
 * press, or open the reply dialog. removeFunc is called so the owner can refresh after a
 * successful hide or delete, or when the reply dialog calls back. Several handlers cast mContext
 * to AppCompatActivity or Activity.
 */
package com.renvonex.zao.ui.comment.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.databinding.BbShowCommentDlgItemBinding
import com.renvonex.zao.ui.comment.send.CommentSendDialog
import com.renvonex.zao.ui.emotion.EmotionManager
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.utils.RouteConstants
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * bbstype is passed only to the reply dialog, and commentType only to the hide request.
 */
class CommentItemDispatcher(
    var bbstype: Int,
    var mContext: Context,
    var commentType: Int,//评论类型
    var isReplyComment: Boolean = false,//是否回复评论
    var removeFunc: () -> Unit,//刷新评论
    var openMoreFunc: ((CommentBean) -> Unit)? = null//打开更多回复

) :
    BindingItemPatch<BbShowCommentDlgItemBinding, CommentBean>(mContext) {
    /**
     * Layout inflated for each comment row.
     */
    override val layoutId: Int = R.layout.bb_show_comment_dlg_item

    override fun bindHolder(
        binding: BbShowCommentDlgItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        bean: CommentBean
    ) {
        binding.usernameTv.text = bean.userName
        // A sourceType of 0 shows the content as plain text; any other value parses it as HTML
        // into a Spanned.
        var content = if (bean.sourceType == 0) {
            bean.content
        } else {
            Html.fromHtml(bean.content)
        }
        //回复评论是否回复用户
        if (bean.quoteReply != null && bean.quoteReply?.userId != bean.quoteReplyUserInfoId) {
            val user = bean.quoteReply?.userName.toString()
            // Calling toString on the joined text drops any spans from the HTML-parsed content.
            // For user "Ann" and content "hi" the text becomes "Ann: hi".
            val buider = SpannableString(
                StringBuilder().append("").append(user).append(": ").append(content).toString()
            )

            // The span covers indexes 0 to user.length, so with "Ann" only characters 0 to 2 are
            // colored and the colon is not.
            val redSpan = ForegroundColorSpan(Color.parseColor("#0D59EB"))
            buider.setSpan(
                redSpan,
                0,
                user.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 设置颜色
            binding.userContentTv.text = buider
        } else {
            binding.userContentTv.text = content
        }
        // These layout params are changed in place below and assigned back after the branch, so
        // the new size and margin take effect.
        val userPhoto = binding.userIconIv.layoutParams as ConstraintLayout.LayoutParams
        val userPhotoOut = binding.middleLayout.layoutParams as ConstraintLayout.LayoutParams
        binding.userHotIv.visibility = if (bean.isHotComment) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(bean.showingBadge?.image)) {
            binding.badgeIv.visibility = View.VISIBLE
            //徽章
            ImageLoaderHolder.with(mContext)?.load(bean.showingBadge?.image)
                ?.into(binding.badgeIv)
        } else {
            binding.badgeIv.visibility = View.GONE
        }
        //是否3级评论
        if (bean.isSecondCommentReply) {
            binding.leftLayout.visibility = View.VISIBLE
            userPhoto.width = getDpWidth(20)
            userPhoto.height = getDpWidth(20)
            userPhotoOut.leftMargin = getDpWidth(5)
            binding.root.setPadding(
                getDpWidth(15),
                getDpWidth(0),
                getDpWidth(15),
                getDpWidth(9)
            )
        } else {
            binding.leftLayout.visibility = View.GONE
            userPhoto.width = getDpWidth(30)
            userPhoto.height = getDpWidth(30)
            userPhotoOut.leftMargin = getDpWidth(10)
            binding.root.setPadding(
                getDpWidth(15),
                getDpWidth(14),
                getDpWidth(15),
                getDpWidth(14)
            )
        }
        // This link is hidden on every bind.
        binding.viewAllCommentTv.visibility = View.GONE
        binding.userIconIv.layoutParams = userPhoto
        binding.middleLayout.layoutParams = userPhotoOut
        // If the loader returns null, both the avatar and the honor icon are skipped.
        ImageLoaderHolder.with(mContext)?.let { requestManager ->
            requestManager.load(bean.avatarUrl).circleCrop()
                .into(binding.userIconIv)

            binding.authenIcon.visibility = View.GONE
            // Only the first honor entry is shown, and only when it has a non-empty URL.
            if ((bean.honorList?.size ?: 0) > 0 && !TextUtils.isEmpty(
                    bean.honorList?.get(
                        0
                    )?.honorUrl
                )
            ) {
                binding.authenIcon.visibility = View.VISIBLE
                requestManager
                    .load(bean.honorList?.get(0)?.honorUrl)
                    ?.into(binding.authenIcon)
            }
        }
        binding.userIconIv.setOnClickListener {
            ActivityNavigator.openUserPage(
                mContext,
                RouteConstants.userHomeRoute(),
                bean.userId,
                bean.sourceType
            )
        }
        // The count is shown only when it is positive.
        binding.userLikeTv.text = if (bean.likes > 0) "${bean.likes}" else " "
        binding.userDataTv.text = "${bean.createDate}"
        binding.userLikeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.bb_bbs_detail_like)
        binding.userTagLz.visibility =
            if (bean.userId == bean.publishUserId) View.VISIBLE else View.GONE
        binding.userTagLz.text = ""
        // The request asks for the opposite of the current like state. The bean and the views
        // change only when status is 1 and the result differs from giveLike, so a repeated
        // callback does not count twice. Example: 4 likes with giveLike false, then add true,
        // gives 5.
        binding.userLikeLayout.setOnClickListener {
            VoteUtils.likeComment(
                mContext,
                bean.id,
                bean.targetId,
                !bean.giveLike
            ) { add, status ->
                if (status == 1 && bean.giveLike != add) {
                    bean.giveLike = add
                    bean.likes = if (bean.giveLike) bean.likes + 1 else bean.likes - 1
                    binding.userLikeTv.text =
                        if (bean.likes > 0) "${bean.likes}" else ""
                    binding.userLikeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.zao_like_def)
                }
            }
        }
        // The image block is hidden when imgUrls is null or empty.
        binding.imageLayout.visibility = if ((bean.imgUrls?.size ?: 0) == 0) View.GONE else View.VISIBLE
        bindImage(
            binding.imageIv1,
            binding.imageIv2,
            binding.imageIv3,
            bean.imgUrls,
            bean.userName
        )
        // Returning true consumes the long press so the tap-to-reply listener does not also fire.
        // In the menu callback, 0 means hide and 1 means delete after a confirmation dialog.
        binding.root.setOnLongClickListener {
            VoteUtils.showCommentMenu(
                mContext,
                bean.userId,
                bean.id,
                bean.targetId,
                bean.content ?: "",
                bean.pointOff
            ) {
                if (it == 0) {
                    VoteUtils.hideComment(
                        mContext,
                        commentType,
                        bean.id
                    ) {
                        // The list is refreshed only on success, but the toast is shown either
                        // way.
                        if (it) {
                            removeFunc.invoke()
                        }
                        ToastUtil.show(mContext, "")
                    }
                } else if (it == 1) {
                    QuickJumpUtil.openConfirmDlg(
                        (mContext as AppCompatActivity).supportFragmentManager,
                        "是否删除评论"
                    ) {
                        VoteUtils.deleteComment(
                            mContext,
                            bean.type,
                            bean.id,
                            bean.targetId
                        ) {
                            if (it) {
                                removeFunc.invoke()
                            }
                            ToastUtil.show(mContext, "")
                        }
                    }
                }
            }
            true
        }

        //回复
        binding.root.setOnClickListener {
            // Replying requires both an AppCompatActivity context and a logged-in user. The dialog
            // receives "userName:" as the text that names the reply target.
            if (mContext is AppCompatActivity && UserManager.checkLogin(mContext)) {
                CommentSendDialog.show(
                    mContext,
                    EmotionManager.getEmoJis(),
                    bbstype,
                    (mContext as AppCompatActivity).supportFragmentManager,
                    bean.userId,
                    bean.targetId,
                    bean.type,
                    bean.replyId,
                    "${bean.userName}:",
                    bean.postTitle,
                    {
                        removeFunc.invoke()
                    }
                )
            }
        }
    }

    /**
     * Treats the argument as a dp value and returns the matching pixel count for mContext.
     */
    fun getDpWidth(px: Int): Int {
        return DensityUtils2.dip2px(mContext, px)
    }

    /**
     * All three views are hidden first because rows are recycled. Then one view is shown for each
     * of the first three URLs, so a list of two fills iv1 and iv2 and leaves iv3 hidden.
     */
    fun bindImage(
        iv1: ImageView,
        iv2: ImageView,
        iv3: ImageView,
        imgList: List<String>?,
        userName: String? = null
    ) {
        iv1.visibility = View.GONE
        iv2.visibility = View.GONE
        iv3.visibility = View.GONE
        if (imgList != null) {
            if (imgList.size > 2) {
                loadImage(iv3, 2, imgList, userName)
            }
            if (imgList.size > 1) {
                loadImage(iv2, 1, imgList, userName)
            }
            if (imgList.size > 0) {
                loadImage(iv1, 0, imgList, userName)
            }
        }
    }

    /**
     * Loads a copy of the URL at pos scaled by 0.25, with a placeholder, then center-cropped with
     * 2dp rounded corners.
     */
    fun loadImage(
        iv: ImageView,
        pos: Int,
        imgList: List<String>,
        userName: String? = null
    ) {
        iv.visibility = View.VISIBLE
        ImageLoaderHolder.with(mContext)?.load(
            ImageUrlUtils.getScaledUrl(
                mContext,
                imgList[pos],
                0.25f
            )
        )
            ?.placeholder(R.drawable.bb_default_photo)
            ?.transform(
                CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils2.dp2px(2),
                    0
                )
            )
            ?.into(iv)
        // The preview gets the whole list and starts at pos, so URLs beyond the third can still be
        // viewed there.
        iv.setOnClickListener {
            ActivityNavigator.previewImages(mContext as Activity, pos, imgList, userName)
        }
    }
}
