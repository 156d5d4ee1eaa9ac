/*
 * Binds one reply row in a comment list. It builds a single line of clickable styled text from the
 * reply's user name, an optional author badge, an optional quoted user name and the content, then
 * shows up to three thumbnails and sets up a long-press menu. Each span holds the dispatcher, so a
 * tap either reaches openMoreFunc or navigates to a user page through mContext. Vote and delete
 * results both go through handleVoteResult, which calls removeFunc when the call succeeds.
 */
package com.renvonex.zao.ui.comment.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.common.utils.ColorClickableSpan
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.databinding.BbShowSecCommentItemBinding
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.utils.RouteConstants
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * commentType is handed to VoteUtils.vote, and removeFunc runs after a successful vote or delete.
 * When openMoreFunc is null, taps on the row and on the content text do nothing.
 */
class CommentSecondItemDispatcher(
    var mContext: Context,
    var commentType: Int,
    var removeFunc: () -> Unit,
    var openMoreFunc: ((CommentBean) -> Unit)? = null
) :
    BindingItemPatch<BbShowSecCommentItemBinding, CommentBean>(mContext) {
    override val layoutId: Int = R.layout.bb_show_sec_comment_item

    override fun bindHolder(
        binding: BbShowSecCommentItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        bean: CommentBean
    ) {
        // A sourceType of 0 keeps the content as plain text. Any other value parses it as HTML, so
        // its tags become styling.
        val spanText =
            if (bean.sourceType == 0) bean.content else Html.fromHtml(bean.content)
        val contentSpan = SpannableString(spanText)
        // One span covers the whole content, so tapping anywhere in the text calls openMoreFunc,
        // the same as tapping the row.
        contentSpan.setSpan(
            OpenMoreSpan(
                mContext,
                Color.parseColor("#191C22"),
                this,
                bean,
                binding
            ), 0, contentSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The name is added only when it is present. The let reads it again as a non-null value to
        // get the span length.
        if (bean.userName != null) {
            val userNameSpan = SpannableString(bean.userName)
            bean.userName?.let {
                userNameSpan.setSpan(
                    UserNameSpan(mContext, Color.parseColor("#0D59EB"), userNameSpan, this, bean, binding),
                    0,
                    it.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            binding.userContentTv.append(userNameSpan)
        }
        // The single space is the character the ImageSpan draws over. The badge is appended only
        // when the commenter's id equals publishUserId.
        val authorIconSpan = SpannableString(" ")
        if (bean.userId == bean.publishUserId) {
            authorIconSpan.setSpan(
                ImageSpan(mContext, R.drawable.bb_show_commend_author_icon),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.userContentTv.append(authorIconSpan)
        }
        // The quoted name is shown only when quoteReply exists and its userId differs from
        // quoteReplyUserInfoId. For example, if both are 5, only the content is appended after the
        // name and badge.
        if (bean.quoteReply != null && bean.quoteReply?.userId != bean.quoteReplyUserInfoId) {
            binding.userContentTv.append("")
            val userNameSpan = SpannableString(bean.quoteReply?.userName.toString())
            if (bean.quoteReply != null) {
                userNameSpan.setSpan(
                    QuoteReplySpan(
                        mContext,
                        Color.parseColor("#0D59EB"),
                        userNameSpan,
                        this,
                        bean,
                        binding
                    ),
                    0,
                    userNameSpan.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            binding.userContentTv.append(userNameSpan)
            binding.userContentTv.append("")
            binding.userContentTv.append(contentSpan)
        } else {

            binding.userContentTv.append("")
            binding.userContentTv.append(contentSpan)
        }

        // LinkMovementMethod is what lets the ClickableSpan onClick handlers fire on taps. With
        // long clicks turned off on the text view, a long press is left to the root view's
        // listener.
        binding.userContentTv.movementMethod = LinkMovementMethod.getInstance()
        binding.userContentTv.isLongClickable = false
        // The image area is hidden when the list is null or empty.
        binding.imageLayout.visibility = if ((bean.imgUrls?.size ?: 0) == 0) View.GONE else View.VISIBLE
        bindImage(binding.iv1, binding.iv2, binding.iv3, bean.imgUrls, bean.userName)
        // Menu index 0 votes on the comment. Index 1 asks for confirmation and then deletes it.
        // Any other index does nothing. Returning true consumes the long press.
        binding.root.setOnLongClickListener {
            VoteUtils.showMenu(
                mContext,
                bean.userId,
                bean.id,
                bean.targetId,
                bean.content ?: "",
                bean.pointOff
            ) { index ->
                if (index == 0) {
                    VoteUtils.vote(mContext, commentType, bean.id) {
                        handleVoteResult(
                            it
                        )
                    }
                } else if (index == 1) {
                    // mContext must be an AppCompatActivity here, or the cast throws.
                    QuickJumpUtil.openConfirmDlg(
                        (mContext as AppCompatActivity).supportFragmentManager,
                        "是否删除评论"
                    ){
                        VoteUtils.deleteComment(
                            mContext,
                            bean.type,
                            bean.id,
                            bean.targetId
                        ) { handleVoteResult(it) }

                    }
                }
            }
            true
        }
        binding.root.setOnClickListener(View.OnClickListener { v ->
            openMoreFunc?.invoke(
                bean
            )
        })
    }

    /**
     * openMoreFunc is read from the dispatcher at click time, not captured when the span is built,
     * so a later reassignment takes effect.
     */
    class OpenMoreSpan(
        context: Context,
        color: Int,
        private val dispatcher: CommentSecondItemDispatcher,
        private val bean: CommentBean,
        private val binding: BbShowSecCommentItemBinding
    ) :
        ColorClickableSpan(context, color) {
        override fun onClick(widget: View) {
            dispatcher.openMoreFunc?.invoke(bean)
        }
    }

    class UserNameSpan(
        context: Context,
        color: Int,
        private val ref: SpannableString,
        private val dispatcher: CommentSecondItemDispatcher,
        private val bean: CommentBean,
        private val binding: BbShowSecCommentItemBinding
    ) : ColorClickableSpan(context, color) {
        /**
         * Opens the user route with the commenter's userId and sourceType.
         */
        override fun onClick(widget: View) {
            ActivityNavigator.navigate(dispatcher.mContext, RouteConstants.getUserRoute(), bean.userId, bean.sourceType)
        }
    }

    class QuoteReplySpan(
        context: Context,
        color: Int,
        private val ref: SpannableString,
        private val dispatcher: CommentSecondItemDispatcher,
        private val bean: CommentBean,
        private val binding: BbShowSecCommentItemBinding
    ) :
        ColorClickableSpan(context, color) {
        /**
         * The !! relies on this span being attached only when quoteReply was non-null at bind
         * time.
         */
        override fun onClick(widget: View) {
            ActivityNavigator.navigate(
                dispatcher.mContext,
                RouteConstants.getUserRoute(),
                bean.quoteReply!!.userId,
                bean.quoteReply!!.sourceType
            )
        }
    }

    /**
     * removeFunc runs only on success, while the toast is shown in both cases.
     */
    private fun handleVoteResult(success: Boolean) {
        if (success) {
            removeFunc.invoke()
        }
        ToastUtils.show(mContext, "")
    }

    /**
     * All three views are hidden first, so a recycled row with fewer images keeps no stale
     * thumbnails. After that, each index below the list size is loaded. For example, with 2 URLs,
     * iv2 gets index 1 and iv1 gets index 0, and iv3 stays hidden.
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
        imgList?.let {
            if (it.size > 2) {
                loadImage(iv3, 2, it, userName)
            }
            if (it.size > 1) {
                loadImage(iv2, 1, it, userName)
            }
            if (it.size > 0) {
                loadImage(iv1, 0, it, userName)
            }
        }
    }

    /**
     * The image URL is requested at a 0.25 factor and shown with a placeholder, center crop and
     * 2dp rounded corners. If no request manager is returned, nothing loads, but the view stays
     * visible and clickable.
     */
    fun loadImage(iv: ImageView, pos: Int, imgList: List<String>, userName: String? = null) {
        iv.visibility = View.VISIBLE
        ImageLoaderHolder.provideRequestManager(mContext)?.load(
            ImageUrlUtils.getImageUrl(
                mContext,
                imgList.get(pos),
                0.25f
            )
        )?.placeholder(R.drawable.bb_default_photo)?.transform(
            CenterCrop(),
            RoundedCornersTransformation(DensityUtils.dpToPx(2), 0)
        )?.into(iv)
        // The preview opens at pos over the whole list, and mContext must be an Activity for the
        // cast to succeed.
        iv.setOnClickListener(View.OnClickListener { v ->
            ActivityNavigator.previewImages(
                mContext as Activity,
                pos,
                imgList,
                userName
            )
        })
    }
}
