/*
 * Keeps the sticker sets in one process-wide list, asking the server for them only while that list
 * is empty.
 */
package com.renvonex.zao.ui.emotion

import com.renvonex.zao.bean.StickerBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState

object EmotionManager {
    var emojList: ArrayList<StickerBean> = ArrayList()

    /**
     * The success callback replaces the list object, so a reference returned before it runs keeps
     * the old list.
     */
    fun getEmoJis(): ArrayList<StickerBean> {
        if (emojList.isEmpty()) {
            queryStickerAppList()
            return emojList
        } else {
            return emojList
        }
    }

    fun queryStickerAppList() {
        if (emojList.isEmpty()) {
            // A failed request leaves the list empty, so the next call asks again.
            RetrofitServiceManager.getInstance()
                .service.queryStickerAppList(HashMap<String, Any>()).getDataListState(
                    { data ->
                        emojList = data?.data as ArrayList<StickerBean>
                    },
                    {
                    }
                )
        }
    }

}
