/*
 * Shows a searchable list of topics and either returns the chosen topic to the caller or opens its
 * detail page. afterViewCreated reads fromType and searchKey from the host activity's intent and
 * registers a TopicCategoryDispatcher on a DispatchAdapter for TOPIC_CATEGORY items. It then
 * builds the controller over the view model and hands it the initial key. Enter or the IME search
 * action calls doSearch, which stores the new key in the controller and refreshes the list. The
 * getters and setters expose the adapter, dispatcher, controller and fromType.
 */
package com.renvonex.zao.ui.user.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.R
import com.renvonex.zao.ui.user.bbs.dispatch.TopicCategoryDispatcher
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants

/**
 * 描述：话题广场
 */
class TopicSearchListFragment : ListBaseFragment<TopicListCategoryViewModel, TopicSearchListController>() {

    override val layoutId = R.layout.bb_topic_search_list_layout
    /**
     * Created in afterViewCreated; setAdapter can replace it afterwards.
     */
    private var adapter :DispatchAdapter?=null

    fun setAdapter(adapter: DispatchAdapter?) {
        this.adapter = adapter
    }

    /**
     * Null until afterViewCreated or setController assigns it.
     */
    override fun getController(): TopicSearchListController? {
        return controller
    }

    /**
     * afterViewCreated overwrites this value from the intent, so a value set before then is lost.
     */
    fun setFtype(ftype: Int) {
        this.fromType = ftype
    }

    fun getAdapter(): DispatchAdapter? {
        return adapter
    }

    fun getCategoryDispatcher(): TopicCategoryDispatcher? {
        return dispatcher
    }

    fun getFtype() = fromType
    private var controller : TopicSearchListController?=null
    override fun getBaseAdapter() = adapter

    /**
     * 1 means a topic is picked and returned to the caller; any other value opens the topic detail
     * page.
     */
    private var fromType = 0
    /**
     * With fromType 1 the name is "添加主题", otherwise "话题广场"; the dispatcher receives this name.
     */
    override fun getPageName(): String {
        return if (fromType == 1) "添加主题" else "话题广场"
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {

        setRefreshEnable(true)
        adapter = DispatchAdapter(activity)
        // Must be read before the dispatcher is built, because getPageName depends on it; a
        // missing extra gives 0.
        fromType = hostActivity().intent.getIntExtra(
            "fromType",
            0
        )
        // A missing extra becomes an empty key.
        val searchKey = hostActivity().intent.getStringExtra(
            "searchKey"
        )?:""

       adapter?.let {
           dispatcher = TopicCategoryDispatcher(
               hostContext(),
               getPageName(),
               fromType

           )
        it.register(dispatcher, ItemTypes.TOPIC_CATEGORY)
       }

        requireView().findViewById<RecyclerView>( R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>( R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>( R.id.recyclerView).addItemDecoration(
            DecorationUtils.spaceDecoration(
                5
            )
        )
        // Starts with no items; rows come from the controller's loads.
        adapter?.setData(arrayListOf<AdapterItem>())
        controller = TopicSearchListController(
            this,
            obtainViewModel()
        )

        requireView().findViewById<TitleHeaderLayout>( R.id.titleLayout).title = "话题搜索"
        // The key from the intent is given to the controller before the user types anything.
        controller?.setSearchKey(searchKey)

        // fromType is read at click time, so a later setFtype changes what a tap does.
        dispatcher?.itemClickFunc = { item ->
            if (getFtype() == 1) {
                // The caller receives topicId and topicName with RESULT_OK, and the page then
                // closes.
                val intent = Intent()
                intent.putExtra("topicId", item.topicId)
                intent.putExtra("topicName", item.name)
                hostActivity().setResult(Activity.RESULT_OK, intent)
                finishPage()
            } else
                ARouter.getInstance().build("/hupu_blued/common_path").withString(
                    "ftype",
                    RouteConstants.topicDetailType()
                ).withInt("topicId", item.topicId).navigation(activity)

        }
        initSearch()
    }

    /**
     * The click handler is attached only if this is non-null when afterViewCreated runs.
     */
    private var dispatcher: TopicCategoryDispatcher?=null

    /**
     * Returns null while the fragment has no view.
     */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return  view?.findViewById(
            R.id.refreshLayout
        )
    }


    fun setCategoryDispatcher(
        dispatcher: TopicCategoryDispatcher?
    ) {
        this.dispatcher = dispatcher
    }

    fun setController(controller: TopicSearchListController?) {
        this.controller = controller
    }


    /**
     * Needs the view to exist, because requireView throws otherwise.
     */
    fun initSearch() {
        requireView().findViewById<EditText>(R.id.headerTitleEt).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Because && binds tighter than ||, this matches the IME search action or a
                // key-down Enter event; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 处理回车键按下时的逻辑

                    doSearch(v?.text?.toString()?.trim(), 2)
                    return true
                }
                return false
            }
        })

        requireView().findViewById<EditText>(R.id.headerTitleEt).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The cancel icon shows only while the field has text.
                if (s?.toString()?.isNotEmpty() == true) {
                    requireView().findViewById<ImageView>(R.id.searchCancelIv).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.searchCancelIv).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Clearing the text also runs onTextChanged, which hides the icon as well.
        requireView().findViewById<ImageView>(R.id.searchCancelIv).setOnClickListener {
            requireView().findViewById<EditText>(R.id.headerTitleEt).text.clear()
            requireView().findViewById<ImageView>(R.id.searchCancelIv).visibility = View.GONE

        }
        // Posting with a 100 ms delay opens the keyboard after the field is attached.
        requireView().findViewById<EditText>(R.id.headerTitleEt).postDelayed(Runnable {
            KeyboardHelper.showKeyboard(requireView().findViewById<EditText>(R.id.headerTitleEt))
        }, 100)
    }


    /**
     * Callers pass trimmed text, so input of only spaces arrives empty and shows the toast.
     */
    fun doSearch(text: String?, from: Int) {
        //搜索话题
        if (text.isNullOrEmpty()) {
            ToastUtil.show(hostActivity(), "搜索内容不能为空")
            return
        }
        KeyboardHelper.hideKeyboard(hostActivity())
        // The trimmed text replaces the field's contents and the cursor moves to the end; for
        // example " cat " becomes "cat" with the cursor at 3.
        requireView().findViewById<EditText>(R.id.headerTitleEt).setText(text)
        requireView().findViewById<EditText>(R.id.headerTitleEt).setSelection(text.length)
        requireView().findViewById<ImageView>(R.id.searchCancelIv).requestFocus()
        // The key must be stored before refresh, so that the reload uses the new search.
        controller?.setSearchKey(text)
        controller?.refresh()

    }


}
