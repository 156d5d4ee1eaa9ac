// Stand-in for com.aliyun.player.AliPlayerFactory (Aliyun video player SDK, served by no
// registry): the called members only. Its players decode and show nothing.
package com.aliyun.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    /**
     * The context is ignored, and each player keeps no source, display or flags, unlike the SDK
     * player, which holds its settings.
     */
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer() {
            @Override
            public void setDataSource(UrlSource source) {
            }

            @Override
            public void setDisplay(SurfaceHolder holder) {
            }

            @Override
            public void setAutoPlay(boolean autoPlay) {
            }

            @Override
            public void setLoop(boolean loop) {
            }

            @Override
            public void prepare() {
            }

            @Override
            public void start() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void release() {
            }
        };
    }
}
