/*
 * Shows a topic category screen with a horizontal strip of category tabs above a vertical list
 * driven by a DispatchAdapter with one TopicCategoryDispatcher. afterViewCreated wires the list,
 * builds the controller, observes viewModel.categoryObserve and then calls loadFirstPage. On each
 * emission the first category is checked and sent to the controller, and setSearchAndTab binds the
 * search box and the tab strip. Tapping a tab sets the controller's category id and reloads the
 * list. With fromType 1, a picked topic (or one returned from search) goes back to the calling
 * activity as the result, and the screen finishes.
 */
package com.renvonex.zao.ui.user.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.TopicCategoryInfo
import com.renvonex.zao.databinding.BbTopicCategoryTabItemBinding
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.ui.user.bbs.dispatch.TopicCategoryDispatcher
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TopicLisCategoryFragment :
    ListBaseFragment<TopicListCategoryViewModel, TopicListCategoryController>() {
    var tabAdapter: QuickBindingAdapter<BbTopicCategoryTabItemBinding, TopicCategoryInfo>? =
        null

    var categoryDispatcher: TopicCategoryDispatcher? = null

    private var tabList: ArrayList<TopicCategoryInfo>? = null

    override val layoutId: Int = R.layout.bb_topic_list_category_layout
    override fun getLoadingViewTopPadding(): Int {
        // Evaluates to 171.
        return 457 - 286
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    var adapter: DispatchAdapter? = null
    override fun getBaseAdapter(): DispatchAdapter? = adapter

    var controller: TopicListCategoryController? = null
    override fun getController(): MovieBaseController? = controller

    override fun getPageName(): String = "话题广场"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the search screen opened in pick mode (ftype 1) uses this request code, so its data
        // is passed through unchanged to this activity's caller.
        if (requestCode == ActivityRequests.REQUEST_FORCE_SHOW_TOPIC.get() && resultCode == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        attachEmptyState()
        setRefreshable(true)
        adapter = DispatchAdapter(activity)
        // Defaults to 0 when the extra is absent; only the value 1 switches clicks and search into
        // pick-and-return mode.
        val ftype = mActivity.intent.getIntExtra("fromType", 0)
        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setTitle("话题广场")
        adapter?.apply {
            categoryDispatcher = TopicCategoryDispatcher(
                mContext,
                getPageName(),
                ftype
            )
            // The non-null assertion holds because the dispatcher is assigned just above inside
            // the same apply block.
            addDispatcher(categoryDispatcher!!, ItemTypes.TOPIC_CATEGORY)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // In pick mode the clicked topic's id and name become the activity result; in any other
        // mode the click opens the topic through ARouter with the ftype from RouteConstants
        // instead.
        categoryDispatcher?.itemClickFunc = {
            if (ftype == 1) {
                val intent = Intent()
                intent.putExtra("topicId", it.topicId)
                intent.putExtra("topicName", it.name)
                mActivity.setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ARouter.getInstance().build("/hupu_blued/common_path")
                    .withString("ftype", RouteConstants.getFtype())
                    .withInt("topicId", it.topicId)
                    .navigation(activity)
            }
        }

        // Must exist before the observer fires and before loadFirstPage, because both go through
        // the nullable controller reference.
        controller = TopicListCategoryController(this, viewModel)

        viewModel.categoryObserve.observe(this, Observer {
            // A null or empty list skips the default selection, so no category id is set and no
            // refresh happens.
            if (it?.list != null && !it.list.isNullOrEmpty()) {
                // 默认点第一个
                val info = it.list!![0]
                if (info != null) {
                    // Marking the first item checked makes its tab draw the selection indicator
                    // when the strip binds below.
                    info.isChecked = true
                    controller?.setCategoryId(info.id)
                    controller?.refreshData()
                }
            }
            // Runs on every emission, even an empty one, so the search click is always wired; a
            // null list leaves the previous tabs in place.
            setSearchAndTab(it?.list, ftype)
        })

        controller?.loadFirstPage()
    }

    fun setSearchAndTab(
        datalist: ArrayList<TopicCategoryInfo>?,
        ftype: Int
    ) {
        // The request code is nonzero only in pick mode, so only then does onActivityResult see a
        // result to forward.
        requireView().findViewById<View>(R.id.searchLayout).setOnClickListener {
            ActivityNavigator.navigate(
                mContext as Activity,
                RouteConstants.getCategory(),
                "",
                ftype,
                if (ftype == 1) ActivityRequests.REQUEST_FORCE_SHOW_TOPIC.get() else 0
            )
        }
        // Unlike the initial refreshData, a tab change calls reloadList for the newly chosen
        // category.
        val tabSelectFunc: ((category: TopicCategoryInfo) -> Unit)? = {
            controller?.setCategoryId(it.id)
            controller?.reloadList()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTab).layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL,
                false
            )
        // Later emissions reuse the adapter created on the first call, so its binder keeps using
        // the tabSelectFunc captured at that time.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewTab).adapter == null) {
            tabAdapter = QuickBindingAdapter(
                mActivity,
                R.layout.bb_topic_category_tab_item
            ) { _, binding: BbTopicCategoryTabItemBinding, tabdata: TopicCategoryInfo, position: Int ->
                val ifaceIv = GlideProvider.get(mActivity)?.load(tabdata.logoUrl)
                if (ifaceIv != null) {
                    ifaceIv.into(binding.tabIconIv)
                }
                KeyboardHelper.expandClickArea(binding.tabIconIv, 6)
                binding.tabNameTv.text = tabdata.name
                binding.tabClickView.setOnClickListener {
                    tabSelectFunc?.invoke(tabdata)
                    // Leaves exactly one tab checked. For example, tapping position 2 of four tabs
                    // sets index 2 to true and indices 0, 1 and 3 to false.
                    tabList?.forEachIndexed { index, tabData ->
                        if (index == position) {
                            tabData.isChecked = true
                        } else {
                            tabData.isChecked = false
                        }
                    }
                    // The whole strip is rebound so that the old and new indicators both redraw.
                    tabAdapter?.notifyDataSetChanged()
                }
                if (tabdata.isChecked) {
                    binding.tabSelectView.visibility = View.VISIBLE
                } else {
                    binding.tabSelectView.visibility = View.GONE
                }
            }
        } else {
            tabAdapter =
                requireView().findViewById<RecyclerView>(R.id.recyclerViewTab).adapter as QuickBindingAdapter<BbTopicCategoryTabItemBinding, TopicCategoryInfo>

        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTab).adapter = tabAdapter
        // tabList must point to the same list the adapter shows, because click handling updates
        // the checked flags through tabList.
        if (datalist != null) {
            tabList = datalist
            tabAdapter?.setList(datalist)
        }
    }

}
