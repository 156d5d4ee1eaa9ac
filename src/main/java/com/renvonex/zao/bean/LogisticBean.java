/*
 * Holds one delivery way as plain data: a name, an intro text, a numeric type and a default flag,
 * each read and written through its own getter and setter with no checks.
 */
package com.renvonex.zao.bean;

import java.io.Serializable;

/** A delivery way offered for an order being placed. */
public class LogisticBean implements Serializable {
    private String name;
    private String intro;
    private int logisticType;
    /**
     * Read through isDefault() and written through setDefault(), so bean-style tools see a
     * property named default.
     */
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLogisticType() {
        return logisticType;
    }

    public void setLogisticType(int logisticType) {
        this.logisticType = logisticType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
