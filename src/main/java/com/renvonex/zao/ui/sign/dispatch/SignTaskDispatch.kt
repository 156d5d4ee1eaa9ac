/*
 * Binds one task row that SignController built as a SignTaskRow. It shows the task's name and
 * description, plus a button whose label and enabled state follow the row's done flag.
 */
package com.renvonex.zao.ui.sign.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.common.link.LinkUtils
import com.renvonex.zao.ui.sign.SignController

/** A check-in task: doing it (its link) checks today in; [clickFunc] gets the task's type. */
class SignTaskDispatch(context: Context, var pageName: String? = null, private val clickFunc: (Int) -> Unit) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_sign_task_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // done comes from the page's todayClock and is shared by every task row, so all buttons
        // switch together.
        val row = data as? SignController.SignTaskRow ?: return
        holder.itemView.findViewById<TextView>(R.id.taskNameTv).text = row.task.name
        holder.itemView.findViewById<TextView>(R.id.taskDescTv).text = row.task.desc
        val btn = holder.itemView.findViewById<TextView>(R.id.taskBtn)
        // A done row shows a finished label and is disabled, so its click handler does not fire.
        btn.text = if (row.done) "已完成" else "去完成"
        btn.isEnabled = !row.done
        btn.setOnClickListener {
            // clickFunc runs first with the task's type, and only then does the task's link open.
            clickFunc.invoke(row.task.type)
            LinkUtils.toWeb(row.task.link, context)
        }
    }
}
