/*
 * Holds the server's pay-channel offer as four plain fields, each with a getter and setter that
 * store values unchecked.
 */
package com.renvonex.zao.bean;

import java.io.Serializable;

/** The pay channels the server offers: enable flags (1 on) and labels. */
public class PayChannelDto implements Serializable {
    /**
     * Int flags, not booleans: callers compare with 1, and an unset flag reads 0, the same as off.
     */
    private int alipayPayEnable;
    private int wechatPayEnable;
    /**
     * Labels read null when unset.
     */
    private String alipayPayLabel;
    private String wechatPayLabel;

    public int getAlipayPayEnable() {
        return alipayPayEnable;
    }

    public void setAlipayPayEnable(int alipayPayEnable) {
        this.alipayPayEnable = alipayPayEnable;
    }

    public int getWechatPayEnable() {
        return wechatPayEnable;
    }

    public void setWechatPayEnable(int wechatPayEnable) {
        this.wechatPayEnable = wechatPayEnable;
    }

    public String getAlipayPayLabel() {
        return alipayPayLabel;
    }

    public void setAlipayPayLabel(String alipayPayLabel) {
        this.alipayPayLabel = alipayPayLabel;
    }

    public String getWechatPayLabel() {
        return wechatPayLabel;
    }

    public void setWechatPayLabel(String wechatPayLabel) {
        this.wechatPayLabel = wechatPayLabel;
    }
}
