/*
 * Binds a row that holds a whole page of listings into a nested list. [MyPublishGoodBindHolder]
 * gets this dispatch and the row's binding, so its click handlers can reach [presenter],
 * [mContext] and the nested adapter.
 */
package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbMyPublishGoodBinding
import com.renvonex.zao.databinding.BbMyPublishGoodItemBinding
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean
import com.renvonex.zao.ui.publish.good.personal.PersonalPublishGoodViewModel
import com.renvonex.zao.utils.BindingItemPatch

/** A loaded page of the user's listings, each bound by [MyPublishGoodBindHolder]. */
class MyPublishGoodItemDispatch(val mContext: Context, val presenter: PersonalPublishGoodViewModel) :
    BindingItemPatch<BbMyPublishGoodBinding, List<MyPublishBean>>(mContext) {

    override val layoutId = R.layout.bb_my_publish_good

    override fun bindHolder(binding: BbMyPublishGoodBinding, holder: RecyclerView.ViewHolder, position: Int, data: List<MyPublishBean>) {
        // A recycled row already has its adapter, which is reused; only a new row gets a layout
        // manager and an adapter, each built once.
        val adapter = binding.publishList.adapter as? QuickBindingAdapter<BbMyPublishGoodItemBinding, MyPublishBean>
            ?: QuickBindingAdapter<BbMyPublishGoodItemBinding, MyPublishBean>(mContext, R.layout.bb_my_publish_good_item, MyPublishGoodBindHolder(this, binding)).also {
                binding.publishList.layoutManager = LinearLayoutManager(mContext)
                binding.publishList.adapter = it
            }
        // The page replaces the adapter's data, and the full redraw shows it.
        adapter.setData(data)
        adapter.notifyDataSetChanged()
    }
}
