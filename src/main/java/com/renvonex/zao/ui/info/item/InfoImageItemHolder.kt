/*
 * Binds one album picture. The row's root view is the image, which is loaded from the address
 * string with a placeholder. A tap reports the row's position to the callback supplied by the
 * owner.
 */
package com.renvonex.zao.ui.info.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R

/** A picture of an album (its address); a tap hands its position to [click]. */
class InfoImageItemHolder(private val mContext: Context, private val pageName: String, private val click: (Int) -> Unit) :
    ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_info_image_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // The inflated layout's root must be an ImageView, or this cast throws.
        val image = holder.itemView as ImageView
        // A payload that is not a String loads null, leaving the placeholder.
        ImageLoaderHolder.with(mContext).load(data as? String).placeholder(R.drawable.bb_image_placeholder).into(image)
        // The position is read at tap time, so it follows moves made after binding. It is
        // RecyclerView.NO_POSITION (-1) when the row is no longer in the adapter.
        image.setOnClickListener { click(holder.bindingAdapterPosition) }
    }
}
