package com.renvonex.zao.ui.home.dispatch

import android.content.Context
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.ui.home.attention.dispatch.AttentionThreadDispatcher
import com.renvonex.zao.video.PlayerListManager

/** Makes the post rows of a feed list open, and track, through the page's [click]. */
object ClickTracker {

    /** Shows posts as two-column cards ([ItemTypes.TYPE_GOODS]) in [adapter]. */
    fun registerDispatchers(
        adapter: DispatchAdapter,
        context: Context,
        sensor: HomeSensorBean,
        playerListManager: PlayerListManager?,
        click: (HomeGoodItem) -> Unit
    ) {
        adapter.register(HomeListDispatcher(context, sensor, click), ItemTypes.TYPE_GOODS)
    }

    /** Binds [click] to the post rows of the 关注 feed already registered in [adapter]. */
    fun bind(
        adapter: DispatchAdapter,
        context: Context,
        sensor: HomeSensorBean,
        playerListManager: PlayerListManager?,
        click: (HomeGoodItem) -> Unit
    ) {
        (adapter.getDispatcher(ItemTypes.ATTENTION_THREAD) as? AttentionThreadDispatcher)?.bbsClickFunc = click
    }
}
