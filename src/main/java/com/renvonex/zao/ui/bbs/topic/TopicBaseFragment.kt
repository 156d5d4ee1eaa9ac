/*
 * Shows a topic page: a header with the topic image, name, counts, description and a follow
 * button, above a two-page ViewPager of post lists with a matching tab bar. The header and pager
 * views come from the getCTopicView and getCContentView overrides of CoordinatorBaseFragment.
 * loadData asks the view model for the topic, using the activity's "topicId" extra and the current
 * page index. Each loadTopicLiveData emission fills the header, wires the follow toggle and calls
 * bindFragment, which rebuilds the adapter and tabs while keeping the current page. A
 * PublishSuccessEvent received on EventBus between onCreateView and onDestroyView triggers a
 * reload.
 */
package com.renvonex.zao.ui.bbs.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.base.ui.fragment.loading.show
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowTagBaseBean
import com.renvonex.zao.bean.ShowTagTitleBean
import com.renvonex.zao.databinding.BbBtopicHeaderBinding
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.manager.collect.CollectViewModel
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.TabLayout
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicBaseFragment : CoordinatorBaseFragment<CollectViewModel>() {

    /**
     * Stays null until getCTopicView runs; while it is null the observer skips every header
     * update.
     */
    var headerBinding: BbBtopicHeaderBinding? = null
    /**
     * Latest topic data; the follow click reads isFollowed from here at click time and writes the
     * new state back after a successful call.
     */
    var mShowTagBaseBean: ShowTagBaseBean? = null
    var contentViewPager: ViewPager? = null
    var mAdapter: QuickPageFragmentAdapter? = null

    /**
     * Keeps the tab highlight in step when the user swipes pages; the opposite direction is the
     * tab click handler set in bindTabItem.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(position)
        }
    }


     override fun onFragmentVisible() {
        super.onFragmentVisible()
        BannerTracker.track()
    }

    override fun getCTopicView(parent: ViewGroup): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.bb_btopic_header, parent, false )
        headerBinding = DataBindingUtil.bind(view)
        return view
    }

    override fun getCContentView(parent: ViewGroup): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.bb_btopic_content, parent, false )
        contentViewPager = view.findViewById<View>(R.id.publish_vp) as ViewPager
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here and unregistering in onDestroyView gives one registration per view;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because loadData reads the ViewPager and feeds the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PublishSuccessEvent) {
        loadData()
    }

    override fun loadData() {
        // A missing extra or activity falls back to topic 0, and the page index falls back to 0
        // before the pager is inflated.
        viewModel?.loadTopicBbsShow(activity?.intent?.getIntExtra("topicId", 0) ?: 0, contentViewPager?.currentItem ?: 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer calls hideLoading at the start of every emission.
        show(this)

        requireView().findViewById<CardView>(R.id.cameraLayout).setOnClickListener {
            // Taps from a logged-out user do nothing; selTag is 0 until topic data has arrived.
            if (UserManager.isLogin(requireContext())) {
                ARouter.getInstance().build("/hupu_blued/bbs_publish")
                    .withInt("selTag",mShowTagBaseBean?.tradeShow?.id ?: 0)
                    .navigation(requireContext())
            }
        }
        val userInfo = UserManager.getUserInfo()
        // The avatar is loaded only when user info exists; otherwise the image keeps its layout
        // default.
        if (userInfo != null) {
            GlideProvider.get(activity)
                .load(userInfo.avatarUrl)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.bottomUserIcon))
        }
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and re-added when
        // the view is recreated.
        viewModel.loadTopicLiveData.observe(viewLifecycleOwner, Observer {
            hideLoading()
            mShowTagBaseBean = it
            val cHeaderBinding = headerBinding
            // Header fields need the binding, but bindFragment below runs on every emission
            // regardless.
            if (cHeaderBinding != null) {
                requireView().findViewById<CardView>(R.id.cameraLayout).visibility = View.VISIBLE
                val tradeShow = it.tradeShow
                if (tradeShow != null) {
                    GlideProvider.get(activity)
                        .load(tradeShow.imgBig)
                        .into(cHeaderBinding.brandIv)
                    requireView().findViewById<TextView>(R.id.displayTitleTv).text = "#"+tradeShow.name
                    cHeaderBinding.brandTv.text = "#" + tradeShow.name //话题名称
                    // For example, totalThreadNum 12 and totalReads 340 give "12篇日志 · 340次浏览".
                    cHeaderBinding.brandNumTv.text = it.totalThreadNum.toString() + "篇日志" + " · " + it.totalReads + "次浏览" //日志数量、浏览数量
                    cHeaderBinding.brandDetailTv.text = tradeShow.intro // 描述
                    // Reset on every emission, replacing the previous listener; unfollowing asks
                    // for confirmation first, following is immediate, and the button changes only
                    // inside the success callbacks.
                    cHeaderBinding.attentionTv?.setOnClickListener {
                            val bean = mShowTagBaseBean
                            if (bean?.tradeShow?.isFollowed == true) {
                                QuickJumpUtil.openConfirmDlg(childFragmentManager, "", "是否取消关注话题") {
                                    VoteUtils.cancelFollow(tradeShow.id) {
                                        mShowTagBaseBean?.tradeShow?.isFollowed = false
                                        changeAttentionBtn(tradeShow)
                                    }
                                }
                            } else {
                                VoteUtils.follow(tradeShow.id) {
                                    mShowTagBaseBean?.tradeShow?.isFollowed = true
                                    changeAttentionBtn(tradeShow)
                                }
                            }
                    }
                    changeAttentionBtn(tradeShow)
                }
            }
            bindFragment()
        })
    }

    fun bindFragment() {
        // Read before the adapter is replaced so that a reload returns the user to the tab they
        // were on.
        val showIndex = contentViewPager?.currentItem ?: 0
        mAdapter = QuickPageFragmentAdapter(childFragmentManager) {
            // Page 0 is the "最热" tab and gets order 1; every other page is "最新" and gets order 0.
            when (it) {
                0 -> {
                    val f = TopicPostsFragment()
                    val bundle = Bundle()
                    bundle.putInt("order", 1)
                    f.arguments = bundle
                    return@QuickPageFragmentAdapter f
                }
                else -> {
                    val f = TopicPostsFragment()
                    val bundle = Bundle()
                    bundle.putInt("order", 0)
                    f.arguments = bundle
                    return@QuickPageFragmentAdapter f
                }
            }
        }
        contentViewPager?.adapter = mAdapter
        // Two pages, matching the two tab titles that bindTabItem sets.
        mAdapter?.setCount(2)
        mAdapter?.notifyDataSetChanged()
        bindTabItem(showIndex)
    }

    /**
     * Looks views up through the nullable view, so a follow callback that arrives after the view
     * is destroyed changes nothing.
     */
    fun changeAttentionBtn(tradeShow: ShowTagTitleBean) {
        view?.findViewById<TextView>(R.id.attentionTv)?.text =
            if (tradeShow.isFollowed) "已关注" else "关注"
        if(!tradeShow.isFollowed) {
            view?.findViewById<TextView>(R.id.attentionTv)?.setBackgroundResource(R.drawable.bb_shape_gradient_blue20_btn)
        }else{
            view?.findViewById<TextView>(R.id.attentionTv)?.setBackgroundResource(R.drawable.bb_unclickable_btn)
        }
    }

    fun bindTabItem(selPos: Int) {
        contentViewPager?.apply {
            // Keeps one page on each side alive, which with two pages holds both post lists in
            // memory.
            offscreenPageLimit = 1
            adapter = mAdapter
            currentItem = selPos
        }
        // Removing first stops each emission from stacking another copy of the same listener.
        contentViewPager?.removeOnPageChangeListener(pageChangeListener)
        contentViewPager?.addOnPageChangeListener(pageChangeListener)
        val titles = ArrayList<String>()
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setTabTitles(titles.also {
            it.add("最热")
            it.add("最新")
        })
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc {
            contentViewPager?.currentItem =it.position
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(selPos)
        // The count comes from the title list, so pages and tabs stay equal in number.
        mAdapter?.setCount(titles.size)
        mAdapter?.notifyDataSetChanged()
    }

}
