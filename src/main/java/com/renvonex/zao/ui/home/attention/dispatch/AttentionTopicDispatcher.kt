/*
 * Shows a home-feed row whose data is a list of SearchUserInfo as a horizontally scrolling strip
 * of user cards, each with a follow button. bindHolder hands off to bindChildItem. bindChildItem
 * tags the inner RecyclerView with the row's list, creates that view's adapter the first time and
 * reuses it on later binds, then pushes the list into it. A successful follow removes the user
 * from the tagged list and rebinds the strip with the rest, or drops the whole row once the list
 * is empty. changeAttentionBtn styles each follow button from the user's follow and fan flags.
 */
package com.renvonex.zao.ui.home.attention.dispatch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.databinding.BbHomeAttentionUserBinding
import com.renvonex.zao.databinding.BbHomeAttentionUserItemBinding
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.widget.SpacingItemDecoration

class AttentionTopicDispatcher(
    mContext: Context,
    pageName: String,
    delFunc: (() -> Unit)? = null
) :
    BindingItemPatch<BbHomeAttentionUserBinding, ArrayList<SearchUserInfo>>(mContext) {

    var mData: ArrayList<SearchUserInfo>? = null

    var mPos: Int = 0
    var mBinding: BbHomeAttentionUserBinding? = null
    var mContext: Context = mContext
    var pageName: String = pageName
    var delFunc: (() -> Unit)? = delFunc
    /**
     * Half the screen width in pixels, read once at construction; a 1080 px wide screen gives 540.
     */
    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    override val layoutId = R.layout.bb_home_attention_user

    override fun bindHolder(
        binding: BbHomeAttentionUserBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<SearchUserInfo>
    ) {
        bindChildItem(binding, position, data)
    }

    /**
     * The button has two looks. Users not yet followed get blue text and a blue outline. Followed
     * users get grey, and the label depends on isFans: mutual follow when true, followed
     * otherwise.
     */
    fun changeAttentionBtn(
        binding: BbHomeAttentionUserItemBinding,
        position: Int,
        data: SearchUserInfo
    ) {
        if (!data.isFollow) {
            binding.attentionTv.text = "关注"
            val color = ColorUtils.getColor(mContext, R.color.color_0d59eb)
            val gd = GradientDrawable().apply {
                // The outline is 1 px wide with a 12 dp corner radius, and a new drawable is built
                // on every call.
                setStroke(1, color)
                cornerRadius = DensityUtils2.dp2px(12).toFloat()
            }
            binding.attentionTv.background = gd
            binding.attentionTv.setTextColor(color)
        } else {
            binding.attentionTv.text =
                if (data.isFans) "互相关注" else "已关注"
            val color = ColorUtils.getColor(mContext, R.color.color_999999)
            val gd = GradientDrawable().apply {
                setStroke(1, color)
                cornerRadius =
                    DensityUtils2.dp2px(12).toFloat()
            }
            binding.attentionTv.background = gd
            binding.attentionTv.setTextColor(color)
        }
    }

    fun bindChildItem(
        binding: BbHomeAttentionUserBinding,
        position: Int,
        data: ArrayList<SearchUserInfo>,
        showDel: Boolean = false
    ) {
        // These fields hold the most recently bound row. The click callbacks read their own row's
        // list from the inner RecyclerView's tag instead.
        mData = data
        mPos = position
        mBinding = binding
        // The follow callback reads the list back from this tag, so it changes the list of the row
        // it was tapped in.
        binding.categoryRv.tag = data
        val rowBinding = binding
        val topicAdapter: QuickBindingAdapter<BbHomeAttentionUserItemBinding, SearchUserInfo>
        // The adapter, layout manager and spacing decoration are set up only on the first bind of
        // this inner view. addItemDecoration adds a further decoration on every call, so repeating
        // it on rebinds would stack the spacing.
        if (binding.categoryRv.adapter == null) {
            topicAdapter =
                QuickBindingAdapter<BbHomeAttentionUserItemBinding, SearchUserInfo>(
                    mContext,
                    R.layout.bb_home_attention_user_item
                ) { _, binding, item, position ->
                    binding.attentionTv.setOnClickListener {
                        // Taps are ignored until at least one row has been bound.
                        if (mData != null && mBinding != null) {
                            VoteUtils.followUser(
                                item.userId,
                                item.sourceType
                            ) {
                                // it is the success flag from followUser. Any exception in the
                                // update below is caught and only printed.
                                if (it) {
                                    try {
                                        item.isFollow = true
                                        ThemeTracker.trackFollow(item, pageName)
                                        // 关注成功后移除该用户，列表为空时移除整行
                                        val rowData = rowBinding.categoryRv.tag as? ArrayList<SearchUserInfo>
                                        // position is the user's index in the strip when the card
                                        // was bound. Following the middle user of three leaves a
                                        // list of two, and the strip is rebound with those two.
                                        rowData?.removeAt(position)
                                        // An emptied list removes the whole row. delFunc takes
                                        // precedence; without it the row holding this list is
                                        // taken out of the outer adapter.
                                        if ((rowData?.size ?: 0) == 0) {
                                            if (delFunc != null) {
                                                delFunc?.invoke()
                                            } else {
                                                // Finds the outer entry whose value is this exact
                                                // list instance, compared by identity. indexOfFirst
                                                // returns -1 when there is no match, and the check
                                                // below skips the removal in that case.
                                                val rowPos = adapter.data.indexOfFirst { it.value === rowData }
                                                if (rowPos >= 0) {
                                                    adapter.data.removeAt(rowPos)
                                                    adapter.notifyItemRemoved(rowPos)
                                                }
                                            }

                                        } else {
                                            // Reaching this branch means the size was above zero,
                                            // so rowData is not null here.
                                            bindChildItem(rowBinding, mPos, rowData!!)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }

                        }
                    }
                    binding.root.setOnClickListener {
                        // Tapping anywhere else on the card opens the profile route for this
                        // user's id and source type.
                        ActivityNavigator.Router.navigate(
                            mContext,
                            RouteConstants.AppSettings.getProfileRoute(),
                            item.userId,
                            item.sourceType
                        )
                    }
                    val imageLoader = ImageLoaderHolder.getRequestManager(mContext)
                    if (null != imageLoader) {
                        // Loads the avatar from a URL built by ImageUrlUtils, shown
                        // circle-cropped, with a placeholder while it loads.
                        imageLoader.load(
                            ImageUrlUtils.getImageUrl(
                                mContext,
                                item.avatarUrl,
                                0.2f
                            )
                        )
                            .placeholder(R.drawable.bb_default_user_unlogin)
                            .circleCrop()
                            .into(binding.userAvatarIv)
                        // Cards are recycled, so the badge is hidden first. It is shown again only
                        // when the first honor has a non-empty URL, and only when an image loader
                        // is available.
                        binding.authenIcon.visibility = View.GONE
                        if (item.honorList?.size ?: 0 > 0 && !TextUtils.isEmpty(item.honorList?.get(0)?.honorUrl)) {
                            binding.authenIcon.visibility = View.VISIBLE
                            imageLoader.load(item.honorList?.get(0)?.honorUrl)?.into(binding.authenIcon)
                        }
                    }
                    // The exposure event fires on every bind of a card, so a card scrolled back
                    // into view is counted again.
                    ThemeTracker.trackExposure(item, pageName)
                    binding.userNameTv.text = item.nickName.toString()
                    binding.userSignTv.text = item.reason.toString()
                    changeAttentionBtn(binding, position, item)
                }

            binding.categoryRv.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // Spacing of 15 dp and 3 dp between the horizontal cards.
            binding.categoryRv.addItemDecoration(
                SpacingItemDecoration(DensityUtils2.dp2px(15), DensityUtils2.dp2px(3))
            )
            binding.categoryRv.adapter = topicAdapter
        } else {
            topicAdapter =
                binding.categoryRv.adapter as QuickBindingAdapter<BbHomeAttentionUserItemBinding, SearchUserInfo>
        }
        // showDel defaults to false, and bindHolder never passes it, so rows bound that way keep
        // the delete icon hidden.
        binding.userDelIv.visibility = when (showDel) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // The delete icon invokes delFunc and does nothing when delFunc is null.
        binding.userDelIv.setOnClickListener {
            delFunc?.invoke()
        }
        // The reused adapter takes the new list, and the whole strip is redrawn instead of just
        // the changed items.
        topicAdapter.setData(data)
        topicAdapter.notifyDataSetChanged()
    }

}
