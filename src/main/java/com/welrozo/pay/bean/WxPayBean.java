/*
 * Holds the six values that PayUtils.pay copies into the WeChat PayReq; appId is also used to
 * create and register the WeChat API.
 */
package com.welrozo.pay.bean;

import java.io.Serializable;

/** The WeChat Pay request of an order, as the server signs it. */
public class WxPayBean implements Serializable {
    private String appId;
    /**
     * Sent as the request's partnerId.
     */
    private String merchantId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as text because PayReq takes the timestamp as a string.
     */
    private String timeStamp;
    /**
     * Copied unchanged into the request's sign; nothing here computes or checks it.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
