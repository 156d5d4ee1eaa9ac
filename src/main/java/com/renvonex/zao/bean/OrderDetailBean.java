/*
 * Holds one order as plain data for its detail and list pages: identity, kind and state, goods
 * lines, money, payment, timing, receiver, after-sale and presale parts, each behind a getter and
 * setter with no logic. Fields that may be missing use boxed types and read null, while primitive
 * ones read 0 or false. The presale part comes as two nested serializable holders, OrderBook for
 * amounts and status and GoodsBook for the arrival date, next to a list of stages. Setters store
 * objects and lists by reference.
 */
package com.renvonex.zao.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order as its detail and list pages show it. type: 0/2 self-run, 1 resale (C2C), 3 box pickup,
 * 6 box flash sale, 8 merchant, 9 merchant presale; status: see ui.order.OrderStatus;
 * currentUserType: 0 buyer, 1 seller. orderDeadlineTime: epoch ms after which an unpaid order
 * counts as cancelled.
 */
public class OrderDetailBean implements Serializable {
    /**
     * The numeric primary id, kept apart from the text orderId; the two are set independently.
     */
    private int id;
    private String orderId;
    /**
     * Boxed, so it reads null when unset; comparing with an int literal, as in getType() == 1,
     * unboxes and throws NullPointerException on null.
     */
    private Integer type;
    /**
     * Primitive, so an absent status reads 0 and cannot be told apart from a real 0.
     */
    private int status;
    private Integer currentUserType;
    /**
     * A boxed Boolean: if (getCanUpdateAmount()) throws on null, so
     * Boolean.TRUE.equals(getCanUpdateAmount()) is the form that treats null as false.
     */
    private Boolean canUpdateAmount;
    private String shopName;
    private String shopLogo;
    /**
     * The same list object is returned as stored, so edits made by one page show up for any other
     * holder of this bean.
     */
    private ArrayList<OrderGoodBean> goods;
    private GoodsChannel goodsChannel;
    /**
     * Amounts are floats stored as given, and no code here ties payAmount to originalAmount,
     * couponAmount or expressAmount; float sums can drift, e.g. 0.1f + 0.2f is not exactly 0.3f.
     */
    private float originalAmount;
    private float couponAmount;
    private float expressAmount;
    private float payAmount;
    /**
     * A bare int with no mapping in this class; 0 is also what an unset value reads.
     */
    private int payChannel;
    private PayBean payBean;
    private Integer merchantId;
    /**
     * A fixed count of seconds held next to orderDeadlineTime, which is an absolute time in ms,
     * and nothing here keeps the two in step; a deadline 90000 ms after the current time is 90 s
     * away.
     */
    private int remainSeconds;
    private long orderDeadlineTime;
    private Integer logisticType;
    /**
     * Primitive, so it reads false both when the server says false and when it sends nothing.
     */
    private boolean multiLogistics;
    /**
     * Reads 0 when unset; the receiver's name, phone and address below are separate copies of
     * text, not looked up from this id.
     */
    private int receiveAddressId;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String remark;
    /**
     * Boxed like type and may read null; refundConfigs is a separate list of after-sale choices
     * and may itself be null or empty.
     */
    private Integer refundStatus;
    private ArrayList<OrderRefundConfigs> refundConfigs;
    /**
     * Dates arrive as ready text; nothing here parses them.
     */
    private String createDtStr;
    private String payDtStr;
    /**
     * All three presale fields read null until set, so each needs a null check before use.
     */
    private OrderBook orderBook;
    private GoodsBook goodsBook;
    private ArrayList<BookStageList> bookStageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getCurrentUserType() {
        return currentUserType;
    }

    public void setCurrentUserType(Integer currentUserType) {
        this.currentUserType = currentUserType;
    }

    public Boolean getCanUpdateAmount() {
        return canUpdateAmount;
    }

    public void setCanUpdateAmount(Boolean canUpdateAmount) {
        this.canUpdateAmount = canUpdateAmount;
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

    public ArrayList<OrderGoodBean> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<OrderGoodBean> goods) {
        this.goods = goods;
    }

    public GoodsChannel getGoodsChannel() {
        return goodsChannel;
    }

    public void setGoodsChannel(GoodsChannel goodsChannel) {
        this.goodsChannel = goodsChannel;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(float originalAmount) {
        this.originalAmount = originalAmount;
    }

    public float getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public float getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(float expressAmount) {
        this.expressAmount = expressAmount;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public PayBean getPayBean() {
        return payBean;
    }

    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public long getOrderDeadlineTime() {
        return orderDeadlineTime;
    }

    public void setOrderDeadlineTime(long orderDeadlineTime) {
        this.orderDeadlineTime = orderDeadlineTime;
    }

    public Integer getLogisticType() {
        return logisticType;
    }

    public void setLogisticType(Integer logisticType) {
        this.logisticType = logisticType;
    }

    public boolean getMultiLogistics() {
        return multiLogistics;
    }

    public void setMultiLogistics(boolean multiLogistics) {
        this.multiLogistics = multiLogistics;
    }

    public int getReceiveAddressId() {
        return receiveAddressId;
    }

    public void setReceiveAddressId(int receiveAddressId) {
        this.receiveAddressId = receiveAddressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public ArrayList<OrderRefundConfigs> getRefundConfigs() {
        return refundConfigs;
    }

    public void setRefundConfigs(ArrayList<OrderRefundConfigs> refundConfigs) {
        this.refundConfigs = refundConfigs;
    }

    public String getCreateDtStr() {
        return createDtStr;
    }

    public void setCreateDtStr(String createDtStr) {
        this.createDtStr = createDtStr;
    }

    public String getPayDtStr() {
        return payDtStr;
    }

    public void setPayDtStr(String payDtStr) {
        this.payDtStr = payDtStr;
    }

    public OrderBook getOrderBook() {
        return orderBook;
    }

    public void setOrderBook(OrderBook orderBook) {
        this.orderBook = orderBook;
    }

    public GoodsBook getGoodsBook() {
        return goodsBook;
    }

    public void setGoodsBook(GoodsBook goodsBook) {
        this.goodsBook = goodsBook;
    }

    public ArrayList<BookStageList> getBookStageList() {
        return bookStageList;
    }

    public void setBookStageList(ArrayList<BookStageList> bookStageList) {
        this.bookStageList = bookStageList;
    }

    /** The presale part of an order: deposit, balance and its own status (OrderStatus.depositUnpaid() ...). */
    public static class OrderBook implements Serializable {
        /**
         * Every field here is boxed, so any of them may read null, and unboxing into an int, float
         * or boolean throws NullPointerException; e.g. float d = getDepositAmount() fails when no
         * deposit was sent.
         */
        private Integer status;
        private Float depositAmount;
        private Float balanceAmount;
        /**
         * The accessors are named getIsWaitBalance and setIsWaitBalance, so the bean property is
         * isWaitBalance, not waitBalance.
         */
        private Boolean isWaitBalance;
        private Integer goodsCount;
        /**
         * Held as its own value beside goodsCount; nothing here multiplies the count by a price.
         */
        private Float goodsAmount;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Float getDepositAmount() {
            return depositAmount;
        }

        public void setDepositAmount(Float depositAmount) {
            this.depositAmount = depositAmount;
        }

        public Float getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(Float balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public Boolean getIsWaitBalance() {
            return isWaitBalance;
        }

        public void setIsWaitBalance(Boolean isWaitBalance) {
            this.isWaitBalance = isWaitBalance;
        }

        public Integer getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(Integer goodsCount) {
            this.goodsCount = goodsCount;
        }

        public Float getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(Float goodsAmount) {
            this.goodsAmount = goodsAmount;
        }
    }

    /** When the presale goods arrive. */
    public static class GoodsBook implements Serializable {
        /**
         * Kept as the text received; nothing here parses it into a date.
         */
        private String arrivalDate;

        public String getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            this.arrivalDate = arrivalDate;
        }
    }
}
