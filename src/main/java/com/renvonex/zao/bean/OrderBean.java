/*
 * Carries one priced order that has not been placed yet, as plain fields with a getter and setter
 * each and no logic between them. Goods lines, address, delivery ways and express companies arrive
 * as lists or objects that the setters store by reference. The money fields sit side by side, and
 * no code here derives one from another. Two holders, the send type and the pay row, start as
 * fresh objects; the other reference fields start null.
 */
package com.renvonex.zao.bean;

import java.util.ArrayList;

/**
 * An order being placed, as the server prices it: goods, address, delivery ways, express
 * companies, pay channels, the coupon or promotion applied and the totals.
 */
public class OrderBean {
    /**
     * Stored and returned as the same list object, so changes a caller makes to it show through
     * this bean.
     */
    private ArrayList<OrderGoodBean> goods;
    private String shopName;
    private String shopLogo;
    private ReceiveAddressBean receiveAddressResponseDto;
    private ArrayList<LogisticBean> logisticItems;
    private ArrayList<ShippingInfoBean> expressInfos;
    /**
     * Created empty with the bean, so getSendTypeBean() gives an object before any setter runs;
     * setSendTypeBean(null) would undo that.
     */
    private SendTypeBean sendTypeBean = new SendTypeBean();
    /**
     * Kept apart from the PayChannelDto inside payBean; nothing here copies one into the other, so
     * code reading the offered channels has to know which one was filled.
     */
    private PayChannelDto payChannelDto;
    /**
     * Like sendTypeBean, this starts as a new PayBean, so its pay state reads 0 until it is set.
     */
    private PayBean payBean = new PayBean();
    /**
     * Primitive ids read 0 when no coupon or promotion was set; there is no null for "none".
     */
    private int userCouponId;
    private String couponName;
    private int salesPromotionId;
    private String salesPromotionName;
    private int discountBuyCount;
    /**
     * The amounts are floats, so sums of them can drift: 0.1f + 0.2f is not exactly 0.3f, and
     * comparing totals with == can fail.
     */
    private float goodsAmount;
    private float expressAmount;
    private float couponAmount;
    private float promotionAmount;
    /**
     * Stored as given; no setter here recomputes it when goodsAmount, expressAmount, couponAmount
     * or promotionAmount change.
     */
    private float payAmount;
    private String remark;
    private String orderDesInfo;

    public ArrayList<OrderGoodBean> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<OrderGoodBean> goods) {
        this.goods = goods;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public ReceiveAddressBean getReceiveAddressResponseDto() {
        return receiveAddressResponseDto;
    }

    public void setReceiveAddressResponseDto(ReceiveAddressBean receiveAddressResponseDto) {
        this.receiveAddressResponseDto = receiveAddressResponseDto;
    }

    public ArrayList<LogisticBean> getLogisticItems() {
        return logisticItems;
    }

    public void setLogisticItems(ArrayList<LogisticBean> logisticItems) {
        this.logisticItems = logisticItems;
    }

    public ArrayList<ShippingInfoBean> getExpressInfos() {
        return expressInfos;
    }

    public void setExpressInfos(ArrayList<ShippingInfoBean> expressInfos) {
        this.expressInfos = expressInfos;
    }

    public SendTypeBean getSendTypeBean() {
        return sendTypeBean;
    }

    public void setSendTypeBean(SendTypeBean sendTypeBean) {
        this.sendTypeBean = sendTypeBean;
    }

    public PayChannelDto getPayChannelDto() {
        return payChannelDto;
    }

    public void setPayChannelDto(PayChannelDto payChannelDto) {
        this.payChannelDto = payChannelDto;
    }

    public PayBean getPayBean() {
        return payBean;
    }

    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getSalesPromotionId() {
        return salesPromotionId;
    }

    public void setSalesPromotionId(int salesPromotionId) {
        this.salesPromotionId = salesPromotionId;
    }

    public String getSalesPromotionName() {
        return salesPromotionName;
    }

    public void setSalesPromotionName(String salesPromotionName) {
        this.salesPromotionName = salesPromotionName;
    }

    public int getDiscountBuyCount() {
        return discountBuyCount;
    }

    public void setDiscountBuyCount(int discountBuyCount) {
        this.discountBuyCount = discountBuyCount;
    }

    public float getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(float goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public float getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(float expressAmount) {
        this.expressAmount = expressAmount;
    }

    public float getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public float getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(float promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderDesInfo() {
        return orderDesInfo;
    }

    public void setOrderDesInfo(String orderDesInfo) {
        this.orderDesInfo = orderDesInfo;
    }
}
