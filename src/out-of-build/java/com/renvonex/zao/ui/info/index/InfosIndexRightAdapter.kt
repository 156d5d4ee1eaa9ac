/*
 * Binds a list of InfosIndexBean categories, each row showing its name above a three-column grid
 * of its childList items. Tapping a child navigates to its schema, records a tracking click, then
 * calls VoteUtils.vote with the child id. The click labels depend on the constructor's type and on
 * the parent's bindingTargetType. The name stored by setLeftName is read only when a click
 * happens, so it can be set after binding.
 */
package com.renvonex.zao.ui.info.index

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.adapter.SimpleBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosIndexBean
import com.renvonex.zao.databinding.BbInfosIndexItemBinding
import com.renvonex.zao.databinding.BbInfosRightItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils

class InfosIndexRightAdapter(context: Context, var pageName: String? = null, var type: Int) :
    SimpleBindingAdapter<BbInfosRightItemBinding, InfosIndexBean>(context) {
    /**
     * Stays null until setLeftName is called, so clicks before then track a null name.
     */
    var name:String?=null
    override val layoutId: Int = R.layout.bb_infos_right_item
    fun setLeftName(str: String?){
        name = str
    }

    override fun onBindViewHolder(holder: BindingHolder<BbInfosRightItemBinding>, binding: BbInfosRightItemBinding,data: InfosIndexBean,position: Int) {
        binding.categoryRightTitleTv.text = data.name

        val adapter = BindingAdapter<BbInfosIndexItemBinding, InfosIndexBean>(
            context,
            R.layout.bb_infos_index_item
        ) { mHolder, mBinding, mData, mPosition ->
                mBinding.root.setOnClickListener(View.OnClickListener {
                    // as? yields null when context is not an AppCompatActivity, and navigation
                    // then gets no activity.
                    BannerNavigator.navigate(mData.schema, context as? AppCompatActivity, pageName = pageName)
                    // The parent row's bindingTargetType picks the third label: "1" gives 资料卡 and
                    // anything else 非资料卡. Type 0 picks 分类 as the first label and any other value
                    // picks 资料. For example, type 2 with a null bindingTargetType tracks 资料 and
                    // 非资料卡.
                    if ("1" == data.bindingTargetType) {
                        //是资料卡
                        if (type==0){
                            ThemeTracker.trackClick("分类", mData.name,"资料卡", name, data.name)
                        }else{
                            ThemeTracker.trackClick("资料", mData.name,"资料卡", name, data.name)
                        }
                    } else {
                        if (type==0){
                            ThemeTracker.trackClick("分类", mData.name,"非资料卡", name, data.name)
                        }else{
                            ThemeTracker.trackClick("资料", mData.name,"非资料卡", name, data.name)
                        }
                    }

                    VoteUtils.vote(mData.id){

                    }
                })
                mBinding.topicTitle.text = mData.name
                // When the provider returns null, no image request is made for this item.
                val requestManager = ImageLoaderHolder.GlideProvider.requestManager(context)
                if (requestManager != null) {
                    requestManager.load(mData.picture)
                        .placeholder(R.drawable.bb_default_photo)
                        .error(R.drawable.bb_default_photo)
                        .into(mBinding.topicImage)
                }
            }
        binding.goodsRv.layoutManager = GridLayoutManager(context, 3)
        binding.goodsRv.adapter = adapter
        // childList must be non-null, since a null list throws NullPointerException during
        // binding.
        adapter.setData(data.childList!!)

        adapter.notifyDataSetChanged()
    }

}
