/*
 * Shows a user profile screen: a header with avatar, honors, badges, counts and a follow or edit
 * button, above a tabbed ViewPager of the user's content pages. onViewCreated reads targetUserId
 * and sourceType from the host activity's intent and decides whether the profile belongs to the
 * viewer. It then wires the app bar, refresh and chat controls, observes userLiveData and calls
 * loadData. Each emission of userLiveData rebuilds the header through bindHeaderLayout and, when
 * the seller flag is present, rebuilds the pager through bindFragment, which ends by calling
 * bindTabItem. The follow state lives in viewModel.usendBean.usersDto.isFollow, and
 * changeAttentionBtn redraws the button from it after every follow or unfollow.
 */
package com.renvonex.zao.ui.user.bbs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ResUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.bean.UsendBaseBean
import com.renvonex.zao.databinding.BbHomeAttentionUserBinding
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.track.TrackHelper
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.home.attention.dispatch.AttentionTopicDispatcher
import com.renvonex.zao.ui.user.bbs.action.UserRecommendFragment
import com.renvonex.zao.ui.user.dynamic.UserDynamicFragment
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.TabLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import statusbar.helper.ImmersiveStatusBarHelper

/**
 * Views are looked up by id on each use rather than cached, so lookups through view?. yield null
 * once the view is gone, while those through requireView() throw instead.
 */
class UBaseFragment : BViewModelFragment<UInfoViewModel>() {
    /**
     * Profile owner's id, from the intent extra targetUserId; it is 0 when the extra is missing.
     */
    var targetUserId = 0
    /**
     * Read from the intent in onViewCreated and passed to follow, unfollow and the follow-list
     * routes.
     */
    var sourceType = 0
    var adapter: DispatchAdapter? = null
    /**
     * Set once in onViewCreated; it decides the chat button, the extra comment tab, the tab bar
     * width and the tracked mode.
     */
    var isMySelf = false//查看的是自己的主页
    /**
     * Once set by the recommended-users close callback, later follows in this fragment no longer
     * show the recommended card.
     */
    var hiddleRecommend = false//关闭推荐用户后不再显示推荐
    /**
     * Rebuilt on every bindFragment call; onActivityResult uses it to reach the fragment of the
     * current page.
     */
    var mAdapter: QuickPageFragmentAdapter? = null
    var controller: UInfoController? = null
    /**
     * Kept so bindTabItem can remove the previous listener before adding a new one.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null
    override val layoutId: Int = R.layout.bb_ubase_fragment
    override fun getPageName(): String = "个人页"
    /**
     * Retries the same requests as the initial load.
     */
    override fun onErrorClick() {
        loadData()
    }

    /**
     * Redraws editUserInfoTv from usersDto.isFollow and does nothing when the bean or its user is
     * null. Both click handlers change isFollow only inside the success callback and then call
     * this method again, so the button flips from the stored state rather than from the click
     * itself.
     */
    fun changeAttentionBtn() {
        viewModel?.usendBean?.usersDto?.let { userInfo->
            if (userInfo.isFollow) {
                val grayColor = ResUtils.getColor(requireContext(), R.color.color_999999)
                var defaultBackground = GradientDrawable()
                defaultBackground.setStroke(1, grayColor)
                // A 1px gray outline with 14dp corners marks an already followed user, in place of
                // the filled button of the other branch.
                defaultBackground.cornerRadius = DensityUtils.dp2px(14).toFloat()
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.background =defaultBackground
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setTextColor(grayColor)
                // The label depends on isFans, so a mutual follow gets its own text.
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.text = if (userInfo.isFans) {
                    "互相关注"
                } else {
                    "已关注"
                }
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setOnClickListener {
                    // Unfollowing asks for confirmation first; following below does not.
                    QuickJumpUtil.openConfirmDlg(childFragmentManager,
                        "","不再关注"+userInfo.nickName+"吗") {
                        VoteUtils.cancelFollow(targetUserId,sourceType){
                            TrackHelper.trackFollow(SearchUserInfo(userInfo.id,userInfo.nickName,isFollow = false),pageName = getPageName())
                            // isFollow is cleared before the redraw so the recursive call takes
                            // the not-followed branch.
                            viewModel?.usendBean?.usersDto?.isFollow=false
                            changeAttentionBtn()
                        }
                    }
                }
            } else {
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setBackgroundResource(R.drawable.bb_shape_gradient_blue15_btn)
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setTextColor(Color.WHITE)
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.text = "关注"

                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setOnClickListener {
                    VoteUtils.follow(targetUserId,sourceType){
                        viewModel?.usendBean?.usersDto?.isFollow=true
                        TrackHelper.trackFollow(SearchUserInfo(userInfo.id,userInfo.nickName,isFollow = true),pageName = getPageName())
                        changeAttentionBtn()
                        // After a follow, shows recommended users from searchUserBean unless the
                        // viewer closed that card earlier; a null list leaves the layout
                        // untouched, and an empty list clears it without changing its visibility.
                        if(!hiddleRecommend){
                            var userCards=viewModel?.searchUserBean?.list
                            if(userCards!=null){
                                view?.findViewById<LinearLayout>(R.id.attentionLayout)?.removeAllViews()
                                if(userCards.size>0){
                                    view?.findViewById<LinearLayout>(R.id.attentionLayout)?.visibility = View.VISIBLE
                                    // Inflated without attaching so it can be bound first and then
                                    // added once.
                                    var itemView= LayoutInflater.from(requireContext()).inflate(R.layout.bb_home_attention_user, view?.findViewById<LinearLayout>(R.id.attentionLayout),false)
                                    val itemBinding= DataBindingUtil.bind<BbHomeAttentionUserBinding>(itemView)
                                    // 关闭推荐后不再显示推荐用户
                                    val userAdapter = AttentionTopicDispatcher(requireContext(), getPageName()){
                                        hiddleRecommend=true
                                        view?.findViewById<LinearLayout>(R.id.attentionLayout)?.removeAllViews()
                                    }
                                    // Binds the whole list at index 0; the dispatcher's close
                                    // lambda above sets hiddleRecommend and empties the layout.
                                    userAdapter.bindChildItem(itemBinding!!,0,userCards,true)
                                    view?.findViewById<LinearLayout>(R.id.attentionLayout)?.addView(itemView)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the current pager position before replacing the adapter so a reload keeps the user on
     * the same tab. The page factory maps 0 and 1 to UserDiaryFragment with type equal to the
     * position, 2 to UserRecommendFragment, 3 to UserRecommendFragment with actionType 6 on one's
     * own page and otherwise to UserDynamicFragment, and any later position to
     * UserDynamicFragment.
     */
    fun bindFragment(seller:Boolean=false){
        var selPos=requireView().findViewById<ViewPager>(R.id.userPubVp).getCurrentItem()

        mAdapter = QuickPageFragmentAdapter(childFragmentManager) { pos ->
            var mFragment = when (pos) {
                0 -> UserDiaryFragment()
                1 -> UserDiaryFragment()
                2 -> UserRecommendFragment()
                3 -> if(isMySelf) UserRecommendFragment() else UserDynamicFragment()
                else -> UserDynamicFragment()
            }
            // Each branch below replaces the whole arguments bundle rather than adding to it, and
            // at most one of them applies to a given page.
            if(pos==0||pos==1){
                var bundle=Bundle()
                bundle.putInt("type",pos)
                mFragment.arguments=bundle
            }

            if (isMySelf && pos==3) {
                var bundle=Bundle()
                bundle.putInt("actionType",6)
                mFragment.arguments=bundle
            }
            // Reached for position 3 on another user's page and position 4 on one's own; e.g. a
            // seller viewed by someone else has pages 0 to 3, with page 3 getting the userId.
            if(mFragment is UserDynamicFragment){
                var bundle=Bundle()
                bundle.putInt("userId",targetUserId)
                mFragment.arguments=bundle
            }
            mFragment
        }
        // 自己的主页多一个"评论"页,卖家多一个"交易"页
        if(seller){
            mAdapter?.setCount(if (isMySelf) 5 else 4)
        }else{
            mAdapter?.setCount(if (isMySelf) 4 else 3)
        }

        requireView().findViewById<ViewPager>(R.id.userPubVp).adapter = mAdapter

        var parms=requireView().findViewById<TabLayout>(R.id.mTabLayout).layoutParams
        // Wider tab bar on one's own page, where it holds the extra comment tab.
        parms.width=DensityUtils.dp2px(if (isMySelf) 220 else 170)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).layoutParams=parms
        // setTabWidth receives the width already converted to pixels.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setTabWidth(parms.width)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setContext(requireContext())
        mAdapter?.notifyDataSetChanged()
        bindTabItem(isMySelf,selPos,seller)

        ThemeTracker.trackMode(if (isMySelf) "主态" else "客态")
    }

    /**
     * Called on every app bar offset change; true gives a white header with a black title and dark
     * status bar icons, false a transparent header with a white title and light icons.
     */
    fun changeTitleStyle(isWhite: Boolean) {
        if (isWhite) {
            view?.findViewById<ConstraintLayout>(R.id.headerLayout)?.setBackgroundColor(Color.WHITE)
            view?.findViewById<TextView>(R.id.displayTitleTv)?.setTextColor(Color.BLACK)
            view?.findViewById<ImageView>(R.id.backLayout)?.setImageResource(R.drawable.zao_nav_back_white)
            ImmersiveStatusBarHelper.setDarkFont(requireActivity())
        } else {
            view?.findViewById<ConstraintLayout>(R.id.headerLayout)?.setBackgroundColor(Color.TRANSPARENT)
            view?.findViewById<TextView>(R.id.displayTitleTv)?.setTextColor(Color.WHITE)
            view?.findViewById<ImageView>(R.id.backLayout)?.setImageResource(R.drawable.bb_back_header_white)
            ImmersiveStatusBarHelper.setLightFont(requireActivity())
        }
        view?.findViewById<ConstraintLayout>(R.id.headerLayout)?.invalidate()
    }

    /**
     * The local sourceType re-reads the same intent extra that onViewCreated stores in the field.
     * The attention list is requested only when a user is logged in.
     */
    fun loadData() {
        var sourceType = requireActivity().intent.getIntExtra("sourceType",0)
        viewModel?.loadUserInfo(targetUserId,sourceType)
        if(UserManager.isLogin()){
            viewModel?.loadAttentionList(targetUserId)
        }
    }

    /**
     * Child pages are created by the adapter, so the result is forwarded to the fragment of the
     * page currently shown; any RESULT_OK then reloads the profile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mAdapter?.let {
            val fragment = it.getFragment(requireView().findViewById<ViewPager>(R.id.userPubVp).currentItem)
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
        if(resultCode== Activity.RESULT_OK){
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent status bar with light icons matches the transparent header that
        // changeTitleStyle(false) draws.
        ImmersiveStatusBarHelper.setTransparent(requireActivity(), true)
        ImmersiveStatusBarHelper.setLightFont(requireActivity())
        bindTo()
        requireView().findViewById<ImageView>(R.id.backLayout).setOnClickListener {
            finish()
        }
        // The ids must be read before the self check, the chat button setup and loadData, which
        // all use them.
        targetUserId = requireActivity().intent.getIntExtra("targetUserId",0)
        sourceType = requireActivity().intent.getIntExtra("sourceType",0)

        val mine = UserManager.getUserInfo()?.id
        // A missing or zero own id never matches, so a missing targetUserId extra, read as 0,
        // never counts as one's own page.
        if(mine!=null&&mine!=0&&mine==targetUserId){
            isMySelf=true
        }
        requireView().findViewById<AppBarLayout>(R.id.mainAppBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, p1: Int) {
                // AppBarLayout offsets are 0 when expanded and grow negative while collapsing,
                // hence abs; the header turns white once the bar has moved more than 60dp.
                if ( Math.abs(p1) > DensityUtils.dp2px(60) ) {
                    changeTitleStyle(true)
                } else {
                    changeTitleStyle(false)
                }
            }
        })
        var parm=requireView().findViewById<ImageView>(R.id.backLayout).layoutParams as ConstraintLayout.LayoutParams
        // Pushes the back button below the transparent status bar, which is drawn over the layout.
        parm.topMargin=DensityUtils.statusBarHeight(requireContext())
        requireView().findViewById<ImageView>(R.id.backLayout).layoutParams=parm

        var parm2=requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams
        // Toolbar height is the status bar height plus 88dp so the collapsed app bar still clears
        // the status bar.
        parm2.height=DensityUtils.statusBarHeight(requireContext())+DensityUtils.dp2px(88)
        requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams=parm2


        requireView().findViewById<TextView>(R.id.chatTv).apply {
            // No chat button on one's own page.
            visibility = if (isMySelf) View.GONE else View.VISIBLE
            setOnClickListener {
                // The chat route gets the target id and the nickname, which stays null until
                // userLiveData has delivered a user.
                ARouter.getInstance().build("/hupu_blued/user_chat_path").withInt("targetUserId", targetUserId)
                    .withString("chatName", viewModel.usendBean?.usersDto?.nickName).navigation(requireContext())
            }
        }
        // Pull-to-refresh only; a refresh repeats loadData, and the observer below ends the
        // refresh animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadData()
            }
        })
        // Each emission ends loading and the refresh, rebuilds the header when usersDto is present
        // and rebuilds the pager and tabs only when usersDto.seller is non-null.
        viewModel!!.userLiveData.observe(this, object :
            Observer<UsendBaseBean> {
            override fun onChanged(t: UsendBaseBean) {
                hideLoading()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                if( t.usersDto!=null){
                    bindHeaderLayout(t.usersDto!!)
                }
                // A null seller flag skips bindFragment, leaving the pager as it was.
                t.usersDto?.seller?.let { bindFragment(it) }
            }
        })
        // The first load starts only after the observer is registered, so its result is not
        // missed.
        loadData()
    }
    /**
     * Reattaches mAdapter, restores selPos, swaps the page listener and sets the titles; the
     * titles and page count must match the factory in bindFragment.
     */
    fun bindTabItem(isMySelf:Boolean,selPos:Int,seller:Boolean) {
        view?.findViewById<ViewPager>(R.id.userPubVp)?.run {
            offscreenPageLimit = 1
            adapter = mAdapter
            currentItem=selPos
        }
        // Removing the old listener first keeps a single listener however often userLiveData
        // emits.
        pageListener?.let { requireView().findViewById<ViewPager>(R.id.userPubVp).removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // A swipe keeps the tab bar in step and tracks the tab title; the tab click handler
            // below moves the pager the other way.
            override fun onPageSelected(p0: Int) {
                requireView().findViewById<TabLayout>(R.id.mTabLayout).setCurrentTab(p0)
                ThemeTracker.trackTab(requireView().findViewById<TabLayout>(R.id.mTabLayout).getTabTitle(p0))
            }

        }
        requireView().findViewById<ViewPager>(R.id.userPubVp).addOnPageChangeListener(pageListener!!)
        // Title order follows the factory positions; e.g. one's own seller page gets five titles,
        // the trade tab last, and another user's non-seller page gets three.
        val titles = arrayListOf<String>("日志", "文章", "点赞")
        if(isMySelf) titles.add("评论")

        if (seller) {
           titles.add("交易")
        }

        requireView().findViewById<TabLayout>(R.id.mTabLayout).setTitles(titles)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc { data ->
            requireView().findViewById<ViewPager>(R.id.userPubVp).currentItem = data.position
        }

        requireView().findViewById<TabLayout>(R.id.mTabLayout).setCurrentTab(selPos)
        // The count comes from the title list so tabs and pages agree.
        mAdapter?.setCount(titles.size)
        mAdapter?.notifyDataSetChanged()

    }

    /**
     * Fills the header from the user bean. Forbidden users get a fixed icon, no sign, no
     * follow-list links and a gray label on editUserInfoTv; otherwise the button becomes
     * edit-profile for the logged-in user's own id, or the follow button through
     * changeAttentionBtn.
     */
    @SuppressLint("SetTextI18n")
    fun bindHeaderLayout(data: UserInfoBean) {
        //需要认证的加V
        if (data.isUserForbid) {
            requireView().findViewById<ImageView>(R.id.userIconIv).setImageResource(R.drawable.bb_forbid_user_icon)
        } else {
            // If the loader is null, neither the avatar nor the honor icon over it is set.
            ImageLoaderHolder.GlideProvider.with(this@UBaseFragment)?.run {
                load(data.avatarUrl).circleCrop().into(requireView().findViewById<ImageView>(R.id.userIconIv))


                // Hidden first so the icon from an earlier bind does not linger; only a first
                // honor with a non-empty url shows it again.
                requireView().findViewById<ImageView>(R.id.authenIcon).visibility = View.GONE
                if ((data.honorList?.size ?: 0) > 0) {
                    if (!TextUtils.isEmpty(data.honorList?.get(0)?.honorUrl)) {
                        requireView().findViewById<ImageView>(R.id.authenIcon).visibility = View.VISIBLE
                        load(data.honorList?.get(0)?.honorUrl)?.into(requireView().findViewById<ImageView>(R.id.authenIcon))
                    }
                }
            }


        }
        requireView().findViewById<TextView>(R.id.userNameTv).text = data.nickName

        // A days value of 0 or less leaves the label as the layout has it; 30 shows the join text
        // with 30, padded by spaces.
        if (data.days > 0) {
            requireView().findViewById<TextView>(R.id.userAddTimeIv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userAddTimeIv).text = " 加入" + data.days + "天 "
        }

        if (data.sign.isNullOrEmpty() || data.isUserForbid) {
            requireView().findViewById<TextView>(R.id.userSignTv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.userSignTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.userSignTv).text = data.sign
        }
        // All four honor views are hidden first, then the first and second list entries each show
        // their icon and name independently when those are non-empty; honors past the second are
        // not shown.
        requireView().findViewById<ImageView>(R.id.userAuthenIv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.userAuthenTv).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.userAuthenIv2).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.userAuthenTv2).visibility = View.GONE
        if ((data.honorList?.size ?: 0) > 0) {
            var firstAuthen = data.honorList?.get(0)
            firstAuthen?.let { one ->
                if (!TextUtils.isEmpty(one.honorUrl)) {
                    requireView().findViewById<ImageView>(R.id.userAuthenIv).visibility = View.VISIBLE
                    ImageLoaderHolder.GlideProvider.with(requireContext())?.run {
                        load(one.honorUrl)?.into(requireView().findViewById<ImageView>(R.id.userAuthenIv))
                    }
                }
                if (!TextUtils.isEmpty(one.honorName)) {
                    requireView().findViewById<TextView>(R.id.userAuthenTv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.userAuthenTv).text = one.honorName
                }
            }

            if ((data.honorList?.size ?: 0) > 1) {
                var secondAuthen = data.honorList?.get(1)
                secondAuthen?.let { one ->
                    if (!TextUtils.isEmpty(one.honorUrl)) {
                        requireView().findViewById<ImageView>(R.id.userAuthenIv2).visibility = View.VISIBLE
                        ImageLoaderHolder.GlideProvider.with(requireContext())?.run {
                            load(one.honorUrl)?.into(requireView().findViewById<ImageView>(R.id.userAuthenIv2))
                        }
                    }
                    if (!TextUtils.isEmpty(one.honorName)) {
                        requireView().findViewById<TextView>(R.id.userAuthenTv2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.userAuthenTv2).text = one.honorName
                    }
                }
            }
        }
        // Only an empty list hides the honor block; a null list leaves its visibility unchanged.
        if (data.honorList?.isEmpty() == true) {
            requireView().findViewById<LinearLayout>(R.id.authenLayout).visibility = View.GONE
        }
        // Counts are shown as raw numbers with no formatting.
        requireView().findViewById<TextView>(R.id.userAttentionTv).text = data.followCount.toString() + ""
        requireView().findViewById<TextView>(R.id.userFansTv).text = data.fansCount.toString() + ""
        requireView().findViewById<TextView>(R.id.userLikesTv).text = data.likes.toString() + ""

        // The follow and fans lists share one route and differ only in fromType, 0 for follows and
        // 1 for fans.
        if(!data.isUserForbid){
            requireView().findViewById<LinearLayout>(R.id.attentionLayoutLayout).setOnClickListener {
                ARouter.getInstance()
                    .build("/hupu_blued/common_path")
                    .withString("ftype", RouteConstants.ftype)
                    .withInt("fromType", 0)
                    .withInt("targetUserId", data.id)
                    .withInt("sourceType", sourceType)
                    .navigation(requireContext())
            }

            requireView().findViewById<LinearLayout>(R.id.fansLayoutLayout).setOnClickListener {
                ARouter.getInstance()
                        .build("/hupu_blued/common_path")
                        .withString("ftype", RouteConstants.ftype)
                        .withInt("fromType", 1)
                        .withInt("sourceType", sourceType)
                        .withInt("targetUserId", data.id)
                        .navigation(requireContext())
            }
        }
        // The forbidden check comes first, so a forbidden profile shows neither the follow nor the
        // edit action, even on one's own page.
        if(data.isUserForbid){
            view?.findViewById<TextView>(R.id.editUserInfoTv)?.visibility = View.VISIBLE
            val grayColor = ResUtils.getColor(requireContext(), R.color.color_dddddd)
            var defaultBackground = GradientDrawable()
            defaultBackground.setColor(grayColor)
            defaultBackground.cornerRadius = DensityUtils.dp2px(14).toFloat()
            view?.findViewById<TextView>(R.id.editUserInfoTv)?.background =defaultBackground
            view?.findViewById<TextView>(R.id.editUserInfoTv)?.setTextColor(ResUtils.getColor(requireContext(), R.color.white))
            view?.findViewById<TextView>(R.id.editUserInfoTv)?.text = "已封禁"
        }else{
            // Compares with the logged-in user's id from UserManager rather than with isMySelf.
            if (UserManager.getUserInfo()?.id==data.id) {
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setBackgroundResource(R.drawable.shape_uinfo_edit_back)
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setTextColor(ResUtils.getColor(requireContext(), R.color.color_191C22))
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.setOnClickListener {
                    ActivityNavigator.navigate(requireContext(), RouteConstants.editProfilePath)
                }
                view?.findViewById<TextView>(R.id.editUserInfoTv)?.text = "编辑资料"
            } else {
                changeAttentionBtn()
            }
        }
        // Cleared before adding so repeated binds do not duplicate badge icons.
        view?.findViewById<LinearLayout>(R.id.badgePicLayout)?.removeAllViews()
        data.badges?.forEach { badgeItem ->
            val mItemView = LayoutInflater.from(requireContext()).inflate(R.layout.bb_home_badge_icon_item, null)
            val badgeIconIv = mItemView.findViewById<ImageView>(R.id.badgeIconIv)
            requireView().findViewById<LinearLayout>(R.id.badgePicLayout).addView(mItemView)
            ImageLoaderHolder.GlideProvider.with(this@UBaseFragment)?.run {
                load(badgeItem.image).into(badgeIconIv)
            }
        }

        // The badge entry shows when the user has badges, and on one's own page even with none; in
        // that case the divider is hidden.
        if (data.badgeCount > 0||isMySelf) {

            requireView().findViewById<ConstraintLayout>(R.id.badgeLayout).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.badgeLayout).setOnClickListener {
                ActivityNavigator.navigateBadge(requireContext(), data.id)
            }
            var parm=requireView().findViewById<LinearLayout>(R.id.userStateLayout).layoutParams as ConstraintLayout.LayoutParams
            parm.topMargin=0
            requireView().findViewById<View>(R.id.stateDivider).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
