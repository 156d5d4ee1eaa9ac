/*
 * Shows a read-only preview of an article held in a PublishBean taken from the fragment arguments,
 * then lets the user publish it. onViewCreated reads the bean and closes the host activity when
 * isArticalEmpty reports true. Otherwise it fills the title, author header, rich content and topic
 * tags, then wires the click listeners and the observer. Pressing publish shows a loading state
 * and hands the bean to ArticlePublishViewModel; the publishSuccess observer closes the page on
 * success or only hides the loading. Every view is found through requireView, so these methods are
 * only valid while the fragment's view exists.
 */
package com.renvonex.zao.ui.publish.article

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.common.UserInfoUtils
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.PublishBean
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.bean.ShowTagBean
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.databinding.BbShowTagItemBinding
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.zao.ui.publish.helper.RichEditorHelper
import com.renvonex.zao.ui.showwindow.adapter.ShowCardAdapter
import com.zw.richeditor.bean.RichEditCardInfo
import com.zw.richeditor.callback.RichImageClickListener
import com.zw.richeditor.model.RichImageInfo
import com.zw.richeditor.view.RichTextShow
import org.greenrobot.eventbus.EventBus

/**
 * 文章发布前的预览页
 */
class ArticlePreViewFragment : BViewModelFragment<ArticlePublishViewModel>() {


    override val layoutId: Int
        get() = R.layout.bb_article_preview_layout

    var TAG = "ArticlePreViewFragment"

    /**
     * Set once in onViewCreated from the "publishBean" argument and read again by the publish
     * button, so content and publish request come from the same bean.
     */
    var publishBean: PublishBean? = null

    /**
     * Screen width minus dp2px(30), computed in onViewCreated before the content is filled.
     */
    var imgFullWidth: Int = 0

    /**
     * A null bean leaves every view untouched. The header is filled from the logged-in user rather
     * than from the bean, and RichEditorHelper.initCard renders the rich body with
     * richImageClickListener handling taps inside it.
     */
    fun initConent(bean: PublishBean?) {
        if (bean == null) {
            return
        }
        requireView().apply {
            findViewById<TextView>(R.id.titleTv).text = bean.title
            setContentHeadData()
            RichEditorHelper.initCard(true,bean,richImageClickListener, findViewById<RichTextShow>(R.id.rich_editor), getHostActivity())
            setTopicTag(bean.tagList)
        }

    }

    /**
     * 设置用户的信息
     */
    fun setContentHeadData() {
        // With no logged-in user the whole header keeps its layout defaults.
        val userInfoBean = UserInfoUtils.getLoginUser()
        userInfoBean?.let { it ->
            requireView().findViewById<ImageView>(R.id.content_userIconIv)
                ?.also { iv ->
                    ImageLoaderHolder.imageLoader(activity)
                        ?.load(ImageUrlUtils.getUrl(getHostContext(), it.avatarUrl, 0.2f))
                        ?.circleCrop()
                        ?.placeholder(R.drawable.bb_default_user_login)
                        ?.into(iv)
                }

            var authenIcon = requireView().findViewById<ImageView>(R.id.content_authenIcon)
            // Hidden first so the icon only shows when the first honor entry has a non-empty
            // honorUrl; later entries are never looked at.
            authenIcon.visibility = View.GONE
            val count = it.honorList?.size ?: 0
            if (count > 0) {
                val authenUrl = it.honorList?.get(0)?.honorUrl
                if (!TextUtils.isEmpty(authenUrl)) {
                    authenIcon = requireView().findViewById<ImageView>(R.id.content_authenIcon)
                    authenIcon.visibility = View.VISIBLE
                    ImageLoaderHolder.imageLoader(activity)
                        ?.load(authenUrl)
                        ?.into(requireView().findViewById<ImageView>(R.id.content_authenIcon))
                }
            }
            requireView().findViewById<TextView>(R.id.content_usernameTv)
                ?.let { tv ->
                    tv.text = it.nickName
                }
        }
    }

    /**
     * Back closes the host activity. Name and avatar both open the current user's page with the id
     * from UserManager, falling back to 0 when there is no user.
     */
    fun initListener() {
        requireView().findViewById<TextView>(R.id.showBack_preview)?.let {
            it.setOnClickListener {
                activity?.finish()
            }
        }

        // Publishing starts and the page closes when the observer gets the result. With no
        // publishBean it closes at once, without sending anything.
        requireView().findViewById<TextView>(R.id.publishBtn).setOnClickListener {
            val bean = publishBean
            if (bean != null) {
                showLoading()
                getViewModel().publishArticle(bean, 1, 1)
            } else {
                finishPage()
            }
        }
        requireView().findViewById<TextView>(R.id.content_usernameTv).setOnClickListener {
            ActivityNavigator.openUserPage(getHostContext(), RouteConstants.getUserFType(), UserManager.getUserInfo()?.id ?: 0, 0)

        }
        requireView().findViewById<ImageView>(R.id.content_userIconIv).setOnClickListener {
            ActivityNavigator.openUserPage(getHostContext(), RouteConstants.getUserFType(), UserManager.getUserInfo()?.id ?: 0, 0)
        }
    }

    /**
     * Observed with the fragment as lifecycle owner. Only 1 and negative values are handled; 0 or
     * values above 1 change nothing and leave the loading state shown.
     */
    fun initObserver() {
        getViewModel().publishSuccess.observe(
            this
        ) {
            when {
                it == 1 -> {
                    ToastUtil.showToast(getHostContext(), "发布成功 可前往个人页查看")
                    hideLoading()
                    EventBus.getDefault().post(PublishSuccessEvent())
                    // The result is set before finishPage so RESULT_OK is already in place when
                    // the page closes.
                    getHostActivity().setResult(Activity.RESULT_OK)
                    finishPage()
                }
                // On failure the loading is hidden and the page stays open, so the user can press
                // publish again.
                it < 0 -> {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Handles taps inside the rich content. Card taps do nothing.
     */
    val richImageClickListener =
        object : RichImageClickListener {
            override fun onCardClick(bean: RichEditCardInfo) {

            }

            override fun onImageClick(bean: RichImageInfo) {

                val imgList = arrayListOf<String>()
                // The run branch runs when the url is null or the item is not a video. For
                // example, an image with url "a.jpg" opens the image preview at index 0 with
                // ["a.jpg"]. A null url opens it with an empty list.
                bean.url?.takeIf { bean.isVideo }?.also {
                    ActivityNavigator
                        .openVideoDetail(getHostContext(), VideoDetailBean(videoUrl = bean.url))

                } ?: run {
                    bean.url?.let { imgList.add(it) }
                    ActivityNavigator.openImagePreview(getHostActivity(), 0, imgList)
                }
            }

        }

    override fun onErrorClick() {

    }

    /**
     * 填充用户信息
     */
    fun setTopHeadData(
        showBaseBean: ShowBaseBean) {
        requireView().findViewById<ImageView>(R.id.content_userIconIv)
            ?.also { iv ->
                ImageLoaderHolder.imageLoader(activity)
                    ?.load(ImageUrlUtils.getUrl(getHostContext(), showBaseBean.avatarUrl, 0.2f))
                    ?.circleCrop()
                    ?.placeholder(R.drawable.bb_default_user_login)
                    ?.into(iv)
            }

        var authenIcon = requireView().findViewById<ImageView>(R.id.content_authenIcon)
        authenIcon.visibility = View.GONE
        val count = showBaseBean.honorList?.size ?: 0
        if (count > 0) {
            val authenUrl = showBaseBean.honorList?.get(0)?.honorUrl
            if (!TextUtils.isEmpty(authenUrl)) {
                authenIcon = requireView().findViewById<ImageView>(R.id.content_authenIcon)
                authenIcon.visibility = View.VISIBLE
                ImageLoaderHolder.imageLoader(activity)
                    ?.load(authenUrl)
                    ?.into(requireView().findViewById<ImageView>(R.id.content_authenIcon))
            }
        }

        // A null badge or image counts as empty through the ?: "" fallback, so the badge view is
        // hidden in that case.
        if (!TextUtils.isEmpty(showBaseBean.showingBadge?.image?:"")) {
            val badgeIcon = requireView().findViewById<ImageView>(R.id.content_badgeIv)
            badgeIcon.visibility = View.VISIBLE
            ImageLoaderHolder.imageLoader(activity)
                ?.load(showBaseBean.showingBadge?.image)
                ?.into(requireView().findViewById<ImageView>(R.id.content_badgeIv))
        } else {
            val badgeIcon = requireView().findViewById<ImageView>(R.id.content_badgeIv)
            badgeIcon.visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.content_usernameTv)
            ?.let { tv ->
                tv.text = showBaseBean.userName
            }


        requireView().findViewById<TextView>(R.id.content_userDataTv)
            .let {
                it.text = showBaseBean.createDate
            }

    }

    /**
     * 绑定tag数据
     */
    fun setTopicTag(tagList: List<ShowTagBean>?) {
        requireView().findViewById<LinearLayout>(R.id.showTagLayout)
            .setVisibility(
                if (tagList?.isEmpty() == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            )
        val tagRv = requireView().findViewById<RecyclerView>(R.id.tagRv)
        bindTagAdapter(tagRv, tagList)
    }

    /**
     * 绑定商品数据
     */
    fun setGoodsInfo(goodInfo: ArrayList<GoodBean>) {
        if (goodInfo.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.showGoodsRv)
                .setVisibility(View.GONE)
        } else {
            requireView().findViewById<RecyclerView>(R.id.showGoodsRv)
                .setVisibility(View.VISIBLE)
            val showCardAdapter: ShowCardAdapter
            // The horizontal layout manager and ShowCardAdapter are created on the first non-empty
            // call only. Later calls cast the existing adapter back and refresh it.
            if (requireView().findViewById<RecyclerView>(R.id.showGoodsRv).adapter == null) {
                showCardAdapter = ShowCardAdapter(getHostContext(), null , getPageName())
                requireView().findViewById<RecyclerView>(R.id.showGoodsRv).run {
                    layoutManager = LinearLayoutManager(
                        getHostContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    adapter = showCardAdapter
                }
            } else {
                showCardAdapter = requireView().findViewById<RecyclerView>(R.id.showGoodsRv).adapter as ShowCardAdapter
            }

            val cardList = arrayListOf<RichEditCardInfo>()
            goodInfo.forEach {
                RichEditCardInfo(
                    cardType = 4,
                    card_goodsId = it.id,
                    card_goodsUrl = it.logoUrl,
                    card_goodsName = it.productName,
                    card_goodsPrice = it.price,
                    card_goodsType = it.goodsType,
                    card_goodsPriceChannel = it.priceChannel
                )
                    .also {
                        cardList.add(it)
                    }
            }
            showCardAdapter?.let {
                it.refreshData(cardList)
                it.notifyDataSetChanged()
            }
        }
        // A new spacing decoration is added on every call, whether or not the list was empty.
        var drawportion = DecorationUtils.spaceDecoration(10)
        requireView().findViewById<RecyclerView>(R.id.showGoodsRv).addItemDecoration(drawportion)
    }

    /**
     * 绑定话题
     */
    fun bindTagAdapter(tagRv: RecyclerView, tagList: List<ShowTagBean>?) {
        tagList?.let {
            val tagAdapter = BindingAdapter<BbShowTagItemBinding, ShowTagBean>(
                getHostContext(),
                R.layout.bb_show_tag_item
            ) { holder, binding, data, position ->
                binding.tagNameTv.text = data.name

                binding.root.setOnClickListener {
                    ARouter.getInstance()
                        .build("/hupu_blued/common_path")
                        .withString("ftype", RouteConstants.getTopicFType())
                        .withInt("topicId", data.id)
                        .navigation(getHostContext())

                }
            }
            tagRv.layoutManager =
                LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false)
            tagRv.adapter = tagAdapter
            // The cast requires the list passed in to be an ArrayList at runtime. Any other List
            // implementation throws ClassCastException here.
            tagAdapter.setData(tagList as ArrayList<ShowTagBean>)
            tagAdapter.notifyDataSetChanged()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The order matters: the bean must be read and checked before initConent uses it. The
     * listeners and the observer are only set up once content is shown. The early return skips all
     * three.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        publishBean = arguments?.getSerializable("publishBean") as PublishBean
        if (publishBean == null || publishBean!!.isArticalEmpty()) {
            activity?.finish()
            return
        }
        imgFullWidth = DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(30)

        initConent(publishBean)
        initListener()
        initObserver()

    }

    /**
     * Also passed to ShowCardAdapter when the goods adapter is created.
     */
    override fun getPageName(): String {
        return "文章预览"
    }
}
