/*
 * Shows a bottom sheet of entries for a thread or reply and posts the chosen entry's action to the
 * server. On view creation it reads threadId and replyId from the arguments and builds a
 * DispatchAdapter whose two dispatchers share one click callback, then calls loadList. loadList
 * fetches the entries, filters them by whether a reply is targeted, and bindList maps each one to
 * an item type by its status. A click runs changeThreadState, which posts to a path chosen by
 * getPostUrl and reloads the list on success.
 */
package com.renvonex.zao.ui.autho

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.BottomStatusDialog
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.SpecialAuthoBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.autho.dispatch.AdminClickDispatcher
import com.renvonex.zao.ui.autho.dispatch.AuthClickDispatcher
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BbsManagerDialogFragment : BottomStatusDialog() {

    /**
     * Set from the arguments in onViewCreated; 0 means no thread, and the dialog closes.
     */
    var threadId=0
    /**
     * Nonzero when a reply is targeted; it narrows the list in loadList and is sent along by
     * changeThreadState.
     */
    var replyId=0

    override val layoutId: Int
        get() = R.layout.bb_auth_layout

    override fun getBottomSheetDialogDefaultHeight(): Int {
        // Multiplying before dividing avoids integer 6/10 becoming 0; a 2000 px screen gives
        // 2000*6/10 = 1200 px.
        return DensityUtils2.getScreenHeight(getDialogContext()) * 6 / 10
    }

    override fun onErrorClick() {

    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle falls back to 0, and a threadId of 0 closes the dialog before any views
        // are wired or requests made.
        threadId=arguments?.getInt("threadId")?:0
        replyId=arguments?.getInt("replyId")?:0

        if(threadId==0){
            dismiss()
            return
        }

        requireView().findViewById<ImageView>(R.id.commentDelIv).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)

        // The adapter has to exist before loadList runs, because bindList only fills
        // commentAdapter when it is non-null.
        commentAdapter= DispatchAdapter(getDialogContext())
        // Both dispatchers share this callback, so a tap on either item kind calls
        // changeThreadState with this dialog's threadId.
        val bbsClickFunc: (SpecialAuthoBean) -> Unit = { bean:SpecialAuthoBean ->
            changeThreadState(threadId,bean)
        }

        commentAdapter?.let { adapter ->
            adapter.addDispatcher(AdminClickDispatcher(getDialogContext(),bbsClickFunc), ItemTypes.AUTH_ADMIN_ITEM)
            adapter.addDispatcher(AuthClickDispatcher(getDialogContext(),bbsClickFunc), ItemTypes.AUTH_ITEM)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false))
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        //加载权限数据
        loadList(threadId)
    }

    override fun getMainView(view: View): FrameLayout {
        return requireView().findViewById<FrameLayout>(R.id.loadingLayout)
    }

    //加载资料列表
    fun loadList(threadId: Int=0){
        // Only the thread id is sent; the reply context is applied afterwards by filtering the
        // returned entries.
        val hashMapOf = HashMap<String,Any>()
        hashMapOf["threadId"] = threadId
        RetrofitServiceManager.getInstance().payService
            .queryAuthoListByUserId(hashMapOf)
            .getDataListState({
                // A null response or null data leaves the current list as it is, and a failed
                // request is ignored.
                it?.data?.let { list ->
                    if(replyId>0){
                        // With a reply targeted, only types 0 and 3 are kept, so types [0,1,3,6]
                        // become [0,3]; otherwise only type 3 is dropped, giving [0,1,6].
                        bindList(ArrayList<SpecialAuthoBean>().apply {
                            list.forEach {
                                if(it.type==0||it.type==3){
                                    add(it)
                                }
                            }
                        })
                    }else{
                        //删除帖子去掉删除回复
                        bindList(ArrayList<SpecialAuthoBean>().apply {
                            list.forEach {
                                if(it.type!=3){
                                    add(it)
                                }
                            }
                        })
                    }
                }
            }, {
            })
    }

    fun changeThreadState(threadId:Int = 0,bean:SpecialAuthoBean){
        val hashMapOf = HashMap<String,Any>()
        hashMapOf["threadId"] = threadId
        // A status of 1 sends type 1; any other status, including 0, sends 0.
        hashMapOf["type"] = if(bean.status==1) 1 else 0
        // replyId is added only when nonzero, so thread-only requests leave it out.
        if (replyId!=0) {
            hashMapOf["replyId"] = replyId
        }
        // The endpoint path comes from bean.type via getPostUrl; on success the list is fetched
        // again so entries show their new status.
        RetrofitServiceManager.getInstance().payService
            .changeThreadState(getPostUrl(bean.type),hashMapOf)
            .getDataState({
                //重新刷新列表
                loadList(threadId)
            }, {
                ToastUtil.show(getDialogContext(),"")
            })
    }

    fun bindList(list: List<SpecialAuthoBean>) {
        // Status 0 maps to AUTH_ITEM and every other status to AUTH_ADMIN_ITEM, matching the
        // dispatchers registered in onViewCreated.
        val list1:MutableList<AdapterItem> = ArrayList()
        list.forEach {
            if(it.status==0){
                list1.add(AdapterItem(it, ItemTypes.AUTH_ITEM))
            }else{
                list1.add(AdapterItem(it, ItemTypes.AUTH_ADMIN_ITEM))
            }
        }
        // The whole list is replaced and redrawn; nothing happens if the adapter was never
        // created.
        commentAdapter?.setDataList(list1)
        commentAdapter?.notifyDataSetChanged()
    }

    var commentAdapter:DispatchAdapter?=null

    fun getPostUrl(type:Int):String?{
        var result =""
        // Types not listed, such as 5, match no branch and return result's initial value
        // unchanged.
        when(type){
            0-> result = "special/user/addLikeTask"
            1-> result = "special/user/threads/forbidden"
            2-> result = "special/user/offlineThread"
            3-> result = "special/user/offlineReply"
            4-> result = "special/user/threads/manual"
            6-> result = "special/user/threads/freshman"
        }
        return result
    }

}
