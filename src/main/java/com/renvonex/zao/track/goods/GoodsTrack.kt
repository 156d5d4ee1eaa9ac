@file:JvmName("GoodsTrack")

package com.renvonex.zao.track.goods

import com.renvonex.zao.bean.GoodThreadItemBean
import com.renvonex.zao.track.TrackSender

/** A post shown on the goods page [page] was opened. */
fun trackStart(bean: GoodThreadItemBean, page: String) = TrackSender.send("goodsThreadClick", arrayOf(bean.postId, page))

/** A post was shown on the goods page [page]. */
fun trackEnd(bean: GoodThreadItemBean, page: String) = TrackSender.send("goodsThreadExposure", arrayOf(bean.postId, page))
