/*
 * Binds one showcase row of a display list: a background image, title, intro, like toggle, status
 * tag and a horizontal inner list of display windows. createHolder inflates the row, and
 * bindHolder fills it from a DisplayBean, building the inner RecyclerView's adapter, centering
 * layout manager, spacing and snap helper only the first time a holder is bound. The scroll
 * listener from changeRecyclerViewItem uses getScale to scale inner items while they move, then
 * re-centers the middle item once scrolling stops, using the fromScroll flag shared by its two
 * callbacks. getDisplayStatus turns a start time into a status code.
 */
package com.renvonex.zao.ui.display.dispatch

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.utils.ScreenUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.DisplayBean
import com.renvonex.zao.databinding.ShowCaseBinding
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.ui.display.CenterLayoutManager
import com.renvonex.zao.ui.display.DisplayViewModel
import com.renvonex.zao.ui.display.adapter.ShowCaseAdapter
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.widget.SpaceDecoration
import java.text.SimpleDateFormat
import java.util.Date

class ShowCaseDispatch(var mContext: Activity, var viewModel: DisplayViewModel) : ItemDispatcher(mContext) {

    /**
     * Screen width; getScale and the idle centering treat half of it as the horizontal center of
     * the inner list.
     */
    var layoutWidth = ScreenUtils.getScreenWidth(mContext)
    var itemWidth = DensityUtils.dp(105)
    var paddingWidth = DensityUtils.dp(6)
    /**
     * Set to 1 by every onScrolled call and back to 0 when scrolling goes idle, so re-centering
     * runs only after real movement. It is a dispatcher field, so the listeners of all rows read
     * and write the same flag.
     */
    var fromScroll = 0

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.bb_display_showcase_layout, parent, false)
        return TitleHolder(itemView)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val binding = DataBindingUtil.getBinding<ShowCaseBinding>(holder!!.itemView)
        if (holder is TitleHolder && data != null && binding != null && data is DisplayBean) {
            val adapter: ShowCaseAdapter
            // A bound holder keeps its adapter, so a rebind skips setup and does not stack another
            // SpaceDecoration or snap helper on the same inner list.
            if (holder.standLayout.adapter != null) {
                adapter = holder.standLayout.adapter as ShowCaseAdapter
            } else {
                adapter = ShowCaseAdapter(mContext)
                holder.standLayout.layoutManager = CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                holder.standLayout.addItemDecoration(SpaceDecoration(DensityUtils.dp(6)))
                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(holder.standLayout)
                holder.standLayout.adapter = adapter
                //改变RecylerView item的缩放更换
                changeRecyclerViewItem(holder.standLayout, snapHelper)
            }
            val bean = data as DisplayBean
            val displayWindows = bean.displayWindows
            // On null or empty windows the adapter is emptied, so a recycled holder shows none of
            // an earlier bind's windows.
            if (!(displayWindows == null || displayWindows.isEmpty())) {
                adapter.setData(bean.displayWindows!!)
                adapter.notifyDataSetChanged()
            } else {
                adapter.setData(arrayListOf())
                adapter.notifyDataSetChanged()
            }

            val bgLayoutParams = binding.displayBgIv.layoutParams
            // Row 0 gets a taller background that also covers the status bar height and loads
            // imgBig. Every other row is 236dp high and loads imgSmall.
            if (position != 0) {
                bgLayoutParams.height = DensityUtils.dp(236)
            } else {
                bgLayoutParams.height =
                    DensityUtils.dp(280) + DensityUtils.statusBarHeight(mContext)
            }
            binding.displayBgIv.layoutParams = bgLayoutParams

            ImageLoaderHolder.GlideProvider.with(mContext)
                ?.load(if (position == 0) bean.imgBig else bean.imgSmall)
                ?.into(binding.displayBgIv)
            binding.displayUserTv.text = "ONLINE EXHIBITION  |"
            binding.displayNameTv.text = bean.name
            binding.displayTypeTv.text = bean.intro

            binding.displayLikeTv.text = bean.likes.toString()
            binding.displayLikeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.zao_like_default)
            binding.displayLikeIv.setOnClickListener {
                // The request asks for the opposite of the current giveLike. The bean and views
                // change only when the callback's second value is 1, so any other result leaves
                // the count and icon as they were.
                VoteUtils.vote(
                    mContext,
                    bean.id, RouteConstants.AppSettings.getUserId(), 0, !bean.giveLike
                ) { boolean, i ->
                    if (i == 1) {
                        // Example: likes 10 with giveLike false becomes giveLike true and likes
                        // 11. A second successful tap returns it to false and 10.
                        bean.giveLike = !bean.giveLike
                        if (bean.giveLike) {
                            bean.likes += 1
                        } else {
                            bean.likes -= 1
                        }
                        binding.displayLikeTv.text = bean.likes.toString()
                        binding.displayLikeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.zao_like_default)
                    }
                }
            }

            // Any status other than 2 hides the publish entry and shows the blue tag. Status 2
            // shows the publish entry and the grey tag.
            if (bean.status != 2) {
                binding.pubishLayout.visibility = View.GONE
                binding.displayTagTv.text = "展览中"
                binding.displayTagTv.setBackgroundColor(Color.parseColor("#0053db"))
            } else {
                binding.pubishLayout.visibility = View.VISIBLE
                binding.pubishLayout.setOnClickListener {
                    // Clicks while logged out do nothing. A nonzero id is passed as selTag, and id
                    // 0 opens the publish screen without that extra.
                    if (UserManager.isLogin(mContext)) {
                        if (bean.id != 0) {
                            ARouter.getInstance()
                                .build("/hupu_blued/bbs_publish")
                                .withInt("selTag",bean.id)
                                .navigation(mContext)
                        }else{
                            ARouter.getInstance()
                                .build("/hupu_blued/bbs_publish")
                                .navigation(mContext)
                        }
                    }
                }

                binding.displayTagTv.text = "筹备中"
                binding.displayTagTv.setBackgroundColor(Color.parseColor("#8092AE"))
            }


        }
    }

    fun changeRecyclerViewItem(recyclerView: RecyclerView, snapHelper: LinearSnapHelper) {
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager =
                        recyclerView.layoutManager as? LinearLayoutManager
                            ?: return
                    // The midpoint of the visible range is the fallback. Example: first 2 and last
                    // 6 give 2 + 4 / 2 = 4 when no view crosses the center line.
                    val position = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    var centerChildPosition = position + (last - position) / 2
                    var view: View?
                    // 找出跨过屏幕中线的item
                    for (i in position..last) {
                        view = layoutManager.findViewByPosition(i)
                        if (view == null) {
                            continue
                        }
                        // The comparisons are strict, so a view whose edge lies exactly on the
                        // center line does not count. If more than one view crosses it, the
                        // highest index wins.
                        if (view.left < layoutWidth / 2 && view.right > layoutWidth / 2) {
                            centerChildPosition = i
                        }
                    }
                    if (fromScroll == 1) {
                        view = layoutManager.findViewByPosition(centerChildPosition)
                        if (view != null) {
                            // A view is centered when its left edge equals (layoutWidth - width) /
                            // 2. Example: width 1080 and view width 316 give 382, and any other
                            // left triggers a smooth scroll to that position.
                            if (view.left != (layoutWidth - view.width) / 2) {
                                recyclerView.smoothScrollToPosition(centerChildPosition)
                            }
                        }
                    }
                    fromScroll = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                fromScroll = 1
                val position = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                var view: View?
                for (i in position..last) {
                    val index = i
                    view = layoutManager.findViewByPosition(index) ?: continue
                    // The view's horizontal center is compared with the screen center. Visible
                    // views are scaled from 1.0 at the edges to 1.1 at the middle.
                    val center = view.left + (view.right - view.left) / 2
                    val scale = getScale(center, 1f, 1.1f)
                    view.scaleX = scale
                    view.scaleY = scale
                }
            }
        })
    }

    /**
     * Scale falls linearly with distance from the screen midpoint and is clamped to [min, max].
     * Example: layoutWidth 1080 gives midPoint 540. A child at 270 gives per 0.5 and scale 1.1 -
     * 0.05 = 1.05, and a child at 1200 gives per about 1.22, which is clamped to 1.0.
     */
    fun getScale(child: Int, min: Float, max: Float): Float {
        val per: Float
        val midPoint = layoutWidth / 2
        if (child == midPoint) return max
        per = Math.abs(child - midPoint).toFloat() / midPoint
        val scale = max - per * (max - min)
        return if (scale < min) min else if (scale > max) max else scale
    }

    /**
     * Returns 1 while the current time is before start, otherwise 2. Any parse failure, including
     * a null or badly formatted string, is caught, and the method returns 1.
     */
    fun getDisplayStatus(start: String?, end: String?): Int {
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startDate = simpleDateFormat.parse(start)
            val endDate = simpleDateFormat.parse(end)
            return if (Date().before(startDate)) 1 else 2
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 1
    }

    inner class TitleHolder(itemView: View) : BaseHolder(itemView) {
        /**
         * Looks up the inner list once per inflated row, so each bind reuses the same RecyclerView
         * and its adapter.
         */
        var standLayout: RecyclerView = getView(R.id.standLayout) as RecyclerView
    }
}
