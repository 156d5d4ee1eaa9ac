/*
 * Binds a reply prompt row under a recommended post. bindHolder takes the ShowBaseBean out of a
 * ShowUnionBean and passes it to openSendDlg on tap.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener

/** Under a recommended post: write a reply to it. */
class ShowRecommendToolBarDispatch(context: Context, private val listener: ShowToolBarListener) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_title_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data that is not a ShowUnionBean, or one whose showBaseBean is null, returns before any
        // view is touched.
        val bean = (data as? ShowUnionBean)?.showBaseBean ?: return
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = "说点什么..."
        // The bean captured here is the post the reply dialog is opened for.
        holder.itemView.setOnClickListener { listener.openSendDlg(bean) }
    }
}
