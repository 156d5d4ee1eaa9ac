/*
 * Shows a user's badge wall and reloads it every time the page starts. The ViewModel's live data
 * fills the count, the badge on show and the group list, and keeps the latest wall in a field.
 * Badge taps resolve group and badge indices against that field to open the detail page. The
 * choose button appears only on the viewer's own wall and opens the badge picker.
 */
package com.renvonex.zao.ui.badge

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.bean.BadgeWallBean
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.ui.badge.dispatcher.BadgeSelectGroupDispatcher
import kotlinx.android.synthetic.main.bb_badge_wall_layout.*

/**
 * A user's badge wall ("userId"): the badge shown beside the name, the count got and every group;
 * a badge opens its detail, and the owner can choose the badge to show.
 */
@Route(path = "/hupu_blued/badge_wall")
class BadgeWallActivity : BaseActivity() {

    // The latest loaded wall; it stays null until the first result arrives.
    private var wall: BadgeWallBean? = null
    private var userId = 0
    private var self = false
    private val viewModel by lazy { ViewModelProvider(this).get(BadgeViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bb_badge_wall_layout)
        // A missing "userId" extra gives 0, which the next line treats as the viewer's own wall.
        userId = intent.getIntExtra("userId", 0)
        // For example, with a UserManager user id of 42, an extra of 42 or 0 counts as self and 7
        // does not.
        self = userId == 0 || userId == UserManager.getUserId()
        val adapter = DispatchAdapter(this)
        // The callback receives a group index and a badge index. getOrNull means a tap before
        // loading, or an out-of-range index, does nothing.
        adapter.register(BadgeSelectGroupDispatcher(this) { group, badge ->
            wall?.badgeGroups?.getOrNull(group)?.badges?.getOrNull(badge)?.let {
                ARouter.getInstance().build("/hupu_blued/badge_detail").withSerializable("badge", it)
                    .withInt("userId", userId).navigation(this)
            }
        }, ItemTypes.TYPE_BADGE_SELECT_GROUP)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        backIv.setOnClickListener { finish() }
        // Only the owner can change the badge on show.
        chooseTv.visibility = if (self) View.VISIBLE else View.GONE
        chooseTv.setOnClickListener {
            ARouter.getInstance().build("/hupu_blued/badge_select").withInt("userId", userId).withInt("self", 1)
                .navigation(this)
        }
        // Fires on every load, including each one started from onStart; replacing wall keeps later
        // taps pointed at the new data.
        viewModel.loadLiveData.observe(this) { bean ->
            wall = bean
            countTv.text = "已获得${bean.getCount}枚勋章"
            ImageLoaderHolder.with(this).load(bean.showingBadge?.image).into(showingIv)
            // A null badgeGroups passes null to setDataList.
            adapter.setDataList(bean.badgeGroups?.map { AdapterBeseBean(it, ItemTypes.TYPE_BADGE_SELECT_GROUP) })
            adapter.notifyDataSetChanged()
        }
    }

    /** Loads the wall each time the page shows, so a badge chosen meanwhile appears. */
    override fun onStart() {
        super.onStart()
        // The second argument is 1 when viewing one's own wall and 2 for another user's.
        viewModel.loadBadgeWall(userId, if (self) 1 else 2)
    }
}
