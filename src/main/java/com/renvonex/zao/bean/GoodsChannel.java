package com.renvonex.zao.bean;

import java.io.Serializable;

/** The channel an order of a goods goes through: its id and type (see ChannelTypes). */
public class GoodsChannel implements Serializable {
    private int channelId;
    private int channelType;

    public GoodsChannel(int channelId, int channelType) {
        this.channelId = channelId;
        this.channelType = channelType;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }
}
