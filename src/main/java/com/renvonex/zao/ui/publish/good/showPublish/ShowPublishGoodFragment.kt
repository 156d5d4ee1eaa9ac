/*
 * Shows one published good in a list and lets its owner edit or delete it, or lets another user
 * buy it. afterViewCreated registers with EventBus, reads publishId and fromPage from the
 * arguments, and builds the adapter and the RecyclerView. It then creates and inits the
 * controller, gives it both ids and loads the data. ListBaseFragment gets the refresh layout,
 * adapter and controller through the overridden getters. When the view model publishes the good,
 * the observer picks which button is visible, either seller_manager or user_buy. A login event
 * reloads the data, and the EventBus registration is undone in onDestroyView.
 */
package com.renvonex.zao.ui.publish.good.showPublish

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.DlgSelectBean
import com.renvonex.middleware.dialog.SelectDialog
import com.renvonex.middleware.json.JsonUtils
import com.renvonex.middleware.login.LoginHelper
import com.renvonex.middleware.manager.CacheManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.ui.publish.good.showPublish.dispatch.ShowPublishGoodItemDispatch
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品展示页Fragment
 */
class ShowPublishGoodFragment : ListBaseFragment<ShowPublishViewModel, ShowPublishController>() {

    override val layoutId = R.layout.bb_show_publish_good_layout

    /**
     * Null until afterViewCreated runs, so getBaseAdapter returns null before then.
     */
    var adapter: DispatchAdapter? = null

    /**
     * Also null until afterViewCreated, so the lifecycle and event calls made through ?. are
     * skipped until the controller exists.
     */
    var controller: ShowPublishController? = null

    override fun getHupuRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)

    override fun getBaseAdapter(): DispatchAdapter? = adapter

    override fun getController(): MovieBaseController? = controller

    override fun getEmptyView(): View {
        // The layout is inflated with a null root, so the layout parameters on its root element
        // are not applied until the view is attached.
        val view = LayoutInflater.from(activity).inflate(R.layout.show_publish_good_empty_layout, null)
        view?.let { emptyView ->
            emptyView.findViewById<TitleHeaderLayout>(R.id.headerLayout).setOnLeftClick {
                goBack()
            }
        }
        return view
    }

    /**
     * EventBus delivers this on the main thread, and the handler reloads the good for the user who
     * just logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        controller?.loadData()
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered once for each created view, and unregistered in onDestroyView, so the two
        // calls stay balanced.
        EventBus.getDefault().register(this)
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout).setLeftClick {
            activity?.onBackPressed()
        }
        // Either value may be null; the delete branch does nothing without publishId and otherwise
        // converts it with toInt.
        val publishId = arguments?.getString("publishId")
        val fromPage = arguments?.getString("fromPage")
        Log.v("dev", "mFromPage:$fromPage")
        adapter = DispatchAdapter(activity)
        adapter?.addDispatch(ShowPublishGoodItemDispatch(requireContext()), ItemTypes.SHOW_PUBLISH_GOOD)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The controller has to be constructed and initialised before it receives the ids and
        // loadData is called.
        controller = ShowPublishController(this, model)
        controller?.init()
        // Load-more is turned off because the list holds only the one good.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        controller?.let {
            it.setPublishId(publishId)
            it.setFromPage(fromPage)
            it.loadData()
        }
        // The observer is bound to viewLifecycleOwner. If the good is null or no user is logged
        // in, neither button is touched.
        model?.getPublishGoodLiveData()?.observe(viewLifecycleOwner, Observer { bbPublishSuccBean ->
            if (bbPublishSuccBean != null && UserManager.getUser() != null) {
                val userId = UserManager.getUser()!!.id
                // The owner gets the manager button and no buy button. For anyone else, user_buy
                // is hidden only at status 3 and otherwise keeps its layout visibility.
                if (bbPublishSuccBean != null && userId == bbPublishSuccBean.userId) {
                    requireView().findViewById<TextView>(R.id.seller_manager).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.user_buy).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.seller_manager).visibility = View.GONE
                    if (controller?.getPublishGood()?.status == 3) {
                        requireView().findViewById<TextView>(R.id.user_buy).visibility = View.GONE
                    }
                }
            }
        })
        requireView().findViewById<TextView>(R.id.seller_manager).setOnClickListener {
            // For example, at status 3 the menu becomes ["删除", "取消"] with indices 0 and 1.
            var list=listOf("编辑", "删除", "取消")
            // Status 3 offers no edit option
            controller?.getPublishGood()?.let {
                if(it.status == 3){
                    list=listOf("删除", "取消")
                }
            }
            // Each bean takes its list position, but the listener matches on the title, so
            // dropping the edit entry leaves the other actions working.
            val selList = ArrayList<DlgSelectBean>()
            list.forEachIndexed { index, s ->
                selList.add(DlgSelectBean(s, index))
            }

            val selectDialog = SelectDialog()
            val args = Bundle()
            args.putSerializable("selList", selList)
            selectDialog.setArguments(args)
            // The dialog is shown only while an activity is attached, and its listener is set
            // right after show.
            activity?.let {
                selectDialog.show(it.supportFragmentManager, "sel")
            }
            selectDialog.setOnSelectListener { _, data ->
                when (data.title) {
                    "删除" -> {
                        publishId?.let {
                            showProgress()
                            // The callback hides the progress indicator either way. On success it
                            // shows a toast and finishes the activity; on failure it only shows a
                            // toast.
                            model?.deletePublishGood(it.toInt()) { succ ->
                                hideProgress()
                                if (succ) {
                                    ToastUtils.show("删除商品成功")
                                    activity?.finish()
                                } else {
                                    ToastUtils.show("删除商品失败")
                                }
                            }
                        }
                        selectDialog.dismiss()
                    }

                    "取消" -> {
                        selectDialog.dismiss()
                    }

                    "编辑" -> {
                        if (controller?.getPublishGood() != null) {
                            // Opens the edit screen with the current good passed as the
                            // serializable extra "editPublishGood".
                            ARouter.getInstance()
                                .build("/hupu_blued/public_good_path")
                                .withSerializable("editPublishGood", controller?.getPublishGood())
                                .navigation(context)
                        }
                        selectDialog.dismiss()
                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.user_buy).setOnClickListener {
            // Nothing happens unless the login check passes and the controller already holds a
            // good, whose id fills both id arguments.
            if (LoginHelper.checkLogin(getHostContext())) {
                controller?.getPublishGood()?.let {
                    GoodsRouter.toBuy(
                        getHostContext(),
                        it.id,
                        true,
                        it.id
                    )
                }
            }
        }
    }

    fun cachePublishGood(bean: PublishGoodSuccBean?) {
        // A null bean is ignored; otherwise the good is stored as JSON under the key
        // "cache_publish_good".
        if (bean != null) {
            CacheManager.getInstance(UserManager.getAppContext())
                .put("cache_publish_good", JsonUtils.getInstance().toJson(bean))
        }
    }

    override fun onDestroyView() {
        // Unregisters before calling super, matching the registration made in afterViewCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

}
