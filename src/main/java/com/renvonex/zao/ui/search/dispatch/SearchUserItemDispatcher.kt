/*
 * Binds the user rows of search results. createHolder inflates the row layout. bindHolder reads
 * the row value as a SearchUserInfo, loads the avatar cropped to a circle with a placeholder,
 * fills the name and reason, and sets the tap action. A tap opens the user page first, then calls
 * click.
 */
package com.renvonex.zao.ui.search.dispatch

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
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.utils.RouteConstants

/** A user of the search results: a tap opens the user's page and is reported to [click]. */
class SearchUserItemDispatcher(
    context: Context,
    pageName: String,
    private val click: (Int, SearchUserInfo) -> Unit
) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_search_user_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // The cast throws if this dispatcher is registered for a type whose values are not
        // SearchUserInfo.
        val user = data as SearchUserInfo
        val row = holder as BaseViewHolder
        // A null request manager skips the whole chain, and the image view then keeps whatever it
        // showed before.
        ImageLoaderHolder.getRequestManager(context)?.load(user.avatarUrl)?.circleCrop()
            ?.placeholder(R.drawable.bb_default_user_login)?.into(row.getView(R.id.userIconIv) as ImageView)
        (row.getView(R.id.userNameTv) as TextView).text = user.nickName
        (row.getView(R.id.userReasonTv) as TextView).text = user.reason
        // The listener is set again on every bind so a recycled row opens the user it now shows;
        // click receives the position as it was at bind time.
        row.itemView.setOnClickListener {
            ActivityNavigator.openUserPage(context, RouteConstants.getUserFType(), user.userId, 0)
            click(position, user)
        }
    }
}
