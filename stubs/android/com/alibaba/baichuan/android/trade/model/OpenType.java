// Stand-in for the Alibaba Baichuan trade SDK (OpenType).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
