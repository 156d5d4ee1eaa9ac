// Stand-in for the Alibaba Baichuan trade SDK (AlibcTradeResult).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
