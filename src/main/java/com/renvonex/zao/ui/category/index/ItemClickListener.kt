/*
 * Feeds a RecyclerView from a list of SCategory rows, each showing a name and a Glide-loaded
 * picture with a placeholder. setList swaps in a new list and redraws every row. Binding a row
 * also gives it a click that routes through ARouter to the common path, carrying the
 * category-detail ftype and that row's query bean.
 */
package com.renvonex.zao.ui.category.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.renvonex.zao.R
import com.renvonex.zao.bean.SCategory
import com.renvonex.zao.utils.RouteConstants

/**
 * The right-hand list of the category page: one row per menu child (or childless menu); a row
 * opens the category goods list with its query.
 */
class ItemClickListener(val context: Context, val pageName: String) :
    RecyclerView.Adapter<ItemClickListener.Holder>() {

    /**
     * Private to the adapter and changed only by setList, so getItemCount and binding always read
     * the same list.
     */
    private val list = mutableListOf<SCategory>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val imageIv: ImageView = view.findViewById(R.id.categoryImageIv)
        val nameTv: TextView = view.findViewById(R.id.categoryNameTv)
    }

    /**
     * Copies the given rows instead of keeping the caller's list, so later changes to that list
     * reach the adapter only through another setList call.
     */
    fun setList(data: List<SCategory>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.bb_category_right_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        holder.nameTv.text = data.name
        Glide.with(context).load(data.imgSrc).placeholder(R.drawable.bb_image_placeholder)
            .into(holder.imageIv)
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/hupu_blued/common_path")
                .withString("ftype", RouteConstants.categoryDetailType())
                .withSerializable("queryBean", data.categoryQueryBean)
                .navigation(context)
        }
    }
}
