/*
 * Describes one express company for an order being placed, as a Serializable Java bean whose name,
 * code and checked flag are read and written through plain getters and setters.
 */
package com.renvonex.zao.bean;

import java.io.Serializable;

/** An express company offered for an order being placed. */
public class ShippingInfoBean implements Serializable {
    private String name;
    private String code;
    /**
     * Starts false, and only setChecked changes it.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
