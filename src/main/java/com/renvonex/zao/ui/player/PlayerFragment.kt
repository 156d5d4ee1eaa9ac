/*
 * The player is built only when the extra carries a URL; it plays once prepared and loops. It
 * follows the fragment's lifecycle: started in onResume, paused in onPause, and stopped and
 * released in onDestroyView. The surface callback attaches the player's display when the surface
 * appears and detaches it when the surface goes, so the video draws only while the surface exists.
 */
package com.renvonex.zao.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.zao.R

/**
 * Plays, full screen, the video its activity was opened with (extra "videoDetail", a
 * [VideoDetailBean]); paused while the page is in the background, released when it closes.
 */
class PlayerFragment : Fragment() {

    private var player: AliPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bb_player_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val video = activity?.intent?.getSerializableExtra("videoDetail") as? VideoDetailBean
        view.findViewById<View>(R.id.playerCloseTv).setOnClickListener { activity?.finish() }
        // With no video or no URL, no player is made and the page offers only the close button.
        val url = video?.videoUrl ?: return
        player = AliPlayerFactory.createAliPlayer(requireContext()).apply {
            setDataSource(UrlSource().apply { uri = url })
            setAutoPlay(true)
            setLoop(true)
            prepare()
        }
        view.findViewById<SurfaceView>(R.id.playerSurface).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // player may be null here, in which case the safe call does nothing.
                player?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player?.setDisplay(null)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.stop()
        player?.release()
        // Cleared so that later lifecycle and surface callbacks find no released player.
        player = null
    }
}
