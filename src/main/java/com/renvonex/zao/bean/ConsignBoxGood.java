/*
 * Carries one consigned box goods with a read accessor for each field; price alone has a setter,
 * so it is the only field a screen can change after the object is built.
 */
package com.renvonex.zao.bean;

import java.io.Serializable;

/** A box goods the user consigns for sale; status 0 in the box, 1 on sale, 2 sold (left). */
public class ConsignBoxGood implements Serializable {
    private int boxGoodsId;
    private int goodsId;
    private String goodsName;
    private String logoUrl;
    private float price;
    private int status;
    private boolean isBook;

    public int getBoxGoodsId() {
        return boxGoodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The getter is named isBook after the field, not getIsBook.
     */
    public boolean isBook() {
        return isBook;
    }
}
