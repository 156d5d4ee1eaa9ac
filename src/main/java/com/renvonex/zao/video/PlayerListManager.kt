package com.renvonex.zao.video

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.zao.bean.HomeGoodItem

/**
 * Plays, in a feed list, the video of the first video post on screen whenever the list comes to
 * rest; one player for the whole list.
 */
class PlayerListManager(context: Context) {

    private val player = AliPlayerFactory.createAliPlayer(context).apply { setLoop(true) }
    private var recyclerView: RecyclerView? = null

    private var playingUrl: String? = null

    fun attachRecyclerView(view: RecyclerView) {
        recyclerView = view
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playVisible()
            }
        })
    }

    fun bindRecyclerView(view: RecyclerView) = attachRecyclerView(view)

    private fun playVisible() {
        val list = recyclerView ?: return
        val rows = (list.adapter as? DispatchAdapter)?.dataList ?: return
        val url = (0 until list.childCount)
            .map { list.getChildAdapterPosition(list.getChildAt(it)) }
            .mapNotNull { (rows.getOrNull(it)?.value as? HomeGoodItem)?.videoInfo?.url }
            .firstOrNull()
        if (url != null && url == playingUrl) {
            player.start()
            return
        }
        player.stop()
        playingUrl = url
        if (url == null) return
        player.setDataSource(UrlSource().apply { uri = url })
        player.prepare()
        player.start()
    }

    fun stopPlay() {
        player.stop()
        playingUrl = null
    }

    fun pausePlay() = player.pause()

    /** Frees the player; its page calls this when the view it was made for is destroyed. */
    fun release() = player.release()

    /** Plays again when the page is [visible]. */
    fun resumePlay(visible: Boolean = true) {
        if (visible) playVisible()
    }
}
