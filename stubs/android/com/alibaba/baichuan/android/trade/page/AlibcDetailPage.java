// Stand-in for the Alibaba Baichuan trade SDK (AlibcDetailPage): a Taobao item page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
