/*
 * Shows a user's badge wall as a list of badge groups and lets one badge be picked and saved as
 * the shown badge. Each loadLiveData emission appends one group item per badge group to mList and
 * refreshes the adapter. A tap reported by the group dispatcher marks that badge selected, unmarks
 * the previous pick and inserts a top item on the first pick. The done button turns the stored
 * list position back into a group index and passes that badge's id to setShowBadge.
 */
package com.renvonex.zao.ui.badge

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.bean.BadgeGroupItem
import com.renvonex.middleware.bean.BadgeWallBean
import com.renvonex.zao.R
import com.renvonex.zao.ui.badge.dispatcher.BadgeSelectGroupDispatcher
import com.renvonex.zao.ui.badge.dispatcher.BadgeSelectTopDispatcher
import kotlinx.android.synthetic.main.bb_badge_select_layout.*
import statusbar.helper.ImmersiveStatusBarHelper

class BadgeSelectFragment:BViewModelFragment<BadgeViewModel>(){
    override val layoutId = R.layout.bb_badge_select_layout

    override fun onErrorClick() {
        // Retries the startup load with the same userId and self taken from the arguments.
        mViewModel?.loadBadgeWall(userId, self, 1)
    }

    var userId:Int?=null
    var self:Int?=null
    fun initLisener() {
        cancelTv.setOnClickListener {
            close()
        }
        doneTv.setOnClickListener {
            // preGroupIndex counts the top item at position 0, so subtracting one gives the index
            // into badgeGroups; with no pick both indices are -1 and done only closes.
            if(preGroupIndex-1>=0 && preBadgeIndex>=0){
                badgeWallBean?.badgeGroups?.get(preGroupIndex-1)?.badges?.get(preBadgeIndex)?.also {
                    mViewModel?.setShowBadge(it.id)
                }
            }
            close()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersiveStatusBarHelper.setStatusBar(hostActivity(),true)
        useEmptyStateFragment()
        userId = arguments?.getInt("userId")
        self = arguments?.getInt("self")

        mViewModel.loadLiveData.observe(this, Observer {
            showContent()
            badgeWallBean = it
            // Groups are appended, not replacing earlier entries, so every emission adds its
            // groups to mList.
            it.badgeGroups?.forEach { badgeGroupItem->
                mList.add(AdapterBeseBean(badgeGroupItem, ItemTypes.TYPE_BADGE_SELECT_GROUP))
            }
            adapter.items = mList
            adapter.notifyDataSetChanged()
        })
        adapter = DispatchAdapter(activity)
        topDispatcher = BadgeSelectTopDispatcher(hostContext())
        badgeSelectDispatcher = BadgeSelectGroupDispatcher(hostContext()){position,subPosition->
            var groupPosition = position
            // On the first selection the top item is inserted, so group positions shift by one
            val ischange = if(topDispatcher?.groupIndex == -1){
                mList.add(0,AdapterBeseBean(badgeWallBean,ItemTypes.TYPE_BADGE_SELECT_TOP))
                groupPosition++
                badgeWallBean?.badgeGroups?.forEach {
                    it.badges?.forEach {
                        it.isSelect = false
                    }
                }
                true
            }else{
                // After the first pick, tapping the already picked badge again changes nothing.
                groupPosition != preGroupIndex || subPosition != preBadgeIndex
            }
            if(ischange){
                var item = mList[groupPosition].data as BadgeGroupItem
                item.badges?.get(subPosition)?.isSelect = true
                // Example: first pick at group position 2, badge 3, is stored as position 3; a
                // later pick at position 1 clears badge 3 of mList[3].
                if(preGroupIndex>=0 && preBadgeIndex>=0){
                    item = mList[preGroupIndex].data as BadgeGroupItem
                    item.badges?.get(preBadgeIndex)?.isSelect = false
                }
                // The top dispatcher gets the group-array index, so the top item is subtracted.
                topDispatcher?.groupIndex = groupPosition-1
                topDispatcher?.badgeIndex = subPosition
                preBadgeIndex = subPosition
                preGroupIndex = groupPosition
                adapter.items = mList
                adapter.notifyDataSetChanged()
            }
        }
        adapter.registerDispatcher(topDispatcher,ItemTypes.TYPE_BADGE_SELECT_TOP)
        adapter.registerDispatcher(badgeSelectDispatcher,ItemTypes.TYPE_BADGE_SELECT_GROUP)
        recyclerView.layoutManager = LinearLayoutManager(hostContext())
        recyclerView.adapter = adapter
        initLisener()
        // Loading starts only after the lateinit adapter is assigned, since the observer writes to
        // it.
        mViewModel.loadBadgeWall(userId, self, 1)

    }
    var badgeWallBean:BadgeWallBean?=null
    var mList: MutableList<AdapterBeseBean> = ArrayList()
    lateinit var adapter:DispatchAdapter
    /**
     * -1 means no pick; otherwise it is an mList position that includes the top item.
     */
    var preGroupIndex = -1
    var preBadgeIndex = -1

    var topDispatcher :BadgeSelectTopDispatcher?= null
    var badgeSelectDispatcher :BadgeSelectGroupDispatcher ?= null
    var hasSelect = false

}
