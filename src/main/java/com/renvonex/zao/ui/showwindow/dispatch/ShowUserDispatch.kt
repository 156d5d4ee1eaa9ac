/*
 * Binds an author row from the ShowBaseBean inside a ShowUnionBean. It loads the avatar as a
 * circle, shows the name and creation date, and opens the user home route on an avatar tap.
 * Styling and wiring of the follow button are left to the listener's changeAttentionBtn.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener
import com.renvonex.zao.utils.RouteConstants

/** The author row of a recommended post: avatar, name, date and the follow button. */
class ShowUserDispatch(context: Context, private val listener: ShowToolBarListener) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_user_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Rows whose data lacks a showBaseBean return before any view is touched.
        val bean = (data as? ShowUnionBean)?.showBaseBean ?: return
        val icon = holder.itemView.findViewById<ImageView>(R.id.userIconIv)
        // Loaded with the dispatcher's context; circleCrop makes the avatar round.
        ImageLoaderHolder.with(context).load(bean.avatarUrl).circleCrop().into(icon)
        holder.itemView.findViewById<TextView>(R.id.userNameTv).text = bean.userName
        holder.itemView.findViewById<TextView>(R.id.userTimeTv).text = bean.createDate
        icon.setOnClickListener {
            // userId and sourceType are passed together with the route, so the user page receives
            // both.
            ActivityNavigator.openUserPage(context, RouteConstants.userHomeRoute(), bean.userId, bean.sourceType)
        }
        // Called on every bind, so a recycled row's follow button is set for this author.
        listener.changeAttentionBtn(bean, holder.itemView.findViewById(R.id.attentionTv))
    }
}
