package com.renvonex.zao.bean;

import java.io.Serializable;

/** How an order being placed is delivered (its logistic type; 1 is self pickup). */
public class SendTypeBean implements Serializable {
    private int logisticType;

    public int getLogisticType() {
        return logisticType;
    }

    public void setLogisticType(int logisticType) {
        this.logisticType = logisticType;
    }
}
