package com.renvonex.zao.bean;

import java.io.Serializable;

/** The pay row of an order being placed: the chosen channel (0 Alipay, 1 WeChat) and the offered ones. */
public class PayBean implements Serializable {
    private int payState;
    private PayChannelDto payChannelDto;

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public PayChannelDto getPayChannelDto() {
        return payChannelDto;
    }

    public void setPayChannelDto(PayChannelDto payChannelDto) {
        this.payChannelDto = payChannelDto;
    }
}
