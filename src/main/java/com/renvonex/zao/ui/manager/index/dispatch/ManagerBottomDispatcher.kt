/*
 * Binds one module row of the manager page: a section title, an optional "more" link and a nested
 * grid of entries taken from the row bean's sub list. On the first bind of a row view, bindHolder
 * builds a QuickBindingAdapter whose item callback draws each entry and wires its click. Each
 * click is tracked, passes a login gate, calls onMessageFunc for order_list entries, then either
 * navigates by scheme or opens the invite dialog. On every bind the header and link are set first,
 * and the sub list is pushed to the adapter last.
 */
package com.renvonex.zao.ui.manager.index.dispatch

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.zao.R
import com.renvonex.zao.bean.ManagerSettingItemBean
import com.renvonex.zao.databinding.BbManagerModuleBinding
import com.renvonex.zao.databinding.BbManagerModuleItemBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.manager.ushare.ShareUserDialog
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.utils.BindingItemPatch

class ManagerBottomDispatcher(
    var mContext: Context,
    var onMessageFunc: () -> Unit,
    var pageName: String
) : BindingItemPatch<BbManagerModuleBinding, ManagerSettingItemBean>(mContext) {


    override val layoutId: Int = R.layout.bb_manager_module

    override fun bindHolder(
        binding: BbManagerModuleBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ManagerSettingItemBean
    ) {
        val subAdapter: QuickBindingAdapter<BbManagerModuleItemBinding, ManagerSettingItemBean>
        // The sub-adapter and grid are built only on the first bind of this RecyclerView. Later
        // binds reuse them and only update the grid's column count.
        if (binding.moduleRv.adapter == null) {
            subAdapter =
                QuickBindingAdapter(
                    mContext,
                    R.layout.bb_manager_module_item
                ) { itemHolder, itemBinding, item, itemPosition ->
                    val image = ImageLoaderHolder.provide(mContext)
                    // If the holder provides no loader, the icon is not loaded.
                    image?.load(item.logo)?.into(itemBinding.iconIv)
                    itemBinding.nameTv.text = item.name
                    // The badge shows only for a positive count, but its text is set on every
                    // bind.
                    itemBinding.notifyView.visibility =
                        if (item.messageNum > 0) View.VISIBLE else View.GONE
                    itemBinding.notifyView.text = item.messageNum.toString()
                    itemBinding.root.setOnClickListener() {
                        BannerTracker.track(item.name)
                        // Tracking has already fired, so a click that is blocked here because the
                        // user is not logged in is still counted.
                        if (item.needLogin && !UserManager.isLogin(mContext)) return@setOnClickListener
                        // An order_list entry calls onMessageFunc and then carries on, so the
                        // scheme or type handling below can run for the same click.
                        if (item.type == "order_list") {
                            onMessageFunc()
                        }
                        // A non-null scheme wins over the type switch. The handler returns even
                        // when the context is not an AppCompatActivity, so such a click does
                        // nothing further.
                        if (item.scheme != null) {
                            if (mContext is AppCompatActivity) {
                                //跳转
                                BannerNavigator.navigate(item.scheme, mContext as AppCompatActivity,item.name,pageName)
                            }
                            return@setOnClickListener
                        }
                        // The other_recommend case checks login on its own, whatever the entry's
                        // needLogin says.
                        when (item.type) {
                            "other_recommend" -> {
                                // 邀请
                                if (!UserManager.isLogin(mContext)) return@setOnClickListener

                                // 邀请
                                val shareBean = ShareBean(isInvite = true)
                                // The dialog gets its ShareBean from its arguments under the key
                                // "shareBean". Showing it casts the context to AppCompatActivity.
                                val shareUserDialog = ShareUserDialog()
                                val bundle = Bundle()
                                bundle.putSerializable("shareBean", shareBean)
                                shareUserDialog.arguments = bundle
                                shareUserDialog.show(
                                    (mContext as AppCompatActivity).supportFragmentManager,
                                    "nihao"
                                )
                            }
                        }

                    }
                }

            // The grid uses 5 columns only when sub has exactly 5 entries. Any other size, or a
            // null list, gives 4. For example, 3 entries give column 3, which is then reset to 4.
            val subCount = data.sub?.size
            var column = subCount ?: 4
            if (column != 5) column = 4
            val layoutManger = GridLayoutManager(mContext, column)
            binding.moduleRv.layoutManager = layoutManger
            binding.moduleRv.adapter = subAdapter
        } else {
            (binding.moduleRv.layoutManager as? GridLayoutManager)?.spanCount =
                if (data.sub?.size == 5) 5 else 4
            // Takes back the adapter set on the first bind; this throws if the view has no
            // adapter.
            subAdapter = (binding.moduleRv.adapter
                ?: throw NullPointerException(
                    "null cannot be cast to non-null type com.renvonex.middleware.adapter.QuickBindingAdapter<com.renvonex.zao.databinding.BbManagerModuleItemBinding, com.renvonex.zao.bean.ManagerSettingItemBean>",
                )) as QuickBindingAdapter<BbManagerModuleItemBinding, ManagerSettingItemBean>
        }
        ///设置分类名称
        val mainPar = binding.typeNameTv.layoutParams
        // TextUtils.isEmpty treats a null name and an empty name the same way.
        if (!TextUtils.isEmpty(data.name)) {
            binding.typeNameTv.visibility = View.VISIBLE
            binding.typeNameTv.text = data.name
            mainPar.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mainPar.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            binding.typeNameTv.visibility = View.GONE
            // Along with GONE, the title's size is set to zero so it takes no space.
            mainPar.height = 0
            mainPar.width = 0
        }
        /////////////查看更多订单
        if (data.name == "我的订单") {
            // The link appears only when the title matches that exact string. Its listener is set
            // again on each bind.
            binding.moreRootview.visibility = View.VISIBLE
            binding.moreRootview.setOnClickListener {
                if (!UserManager.isLogin(mContext)) return@setOnClickListener
                // The route is taken only when the user is logged in, with request code 0.
                ActivityNavigator.route(context, AppSettings.loginRoute(), 0)
            }
        } else {
            binding.moreRootview.visibility = View.GONE
        }
        // The params are applied after both branches have changed the width and height.
        binding.typeNameTv.setLayoutParams(mainPar)
        // A null sub list keeps the adapter's old data, yet the refresh below still runs, so a
        // reused row shows its previous entries.
        data.sub?.run {
            subAdapter.setData(this)
        }
        subAdapter.notifyDataSetChanged()
    }
}
