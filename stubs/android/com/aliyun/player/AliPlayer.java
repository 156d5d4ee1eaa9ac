// Stand-in for com.aliyun.player.AliPlayer (Aliyun video player SDK, served by no registry):
// the called members only.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

/** A video player: takes a source, prepares it and plays it on a display. */
public interface AliPlayer {
    void setDataSource(UrlSource source);

    void setDisplay(SurfaceHolder holder);

    void setAutoPlay(boolean autoPlay);

    void setLoop(boolean loop);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();
}
