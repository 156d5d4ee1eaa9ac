package com.renvonex.zao.bean

/**
 * 工作室 Workroom
 * 相册列表
 */
class InfosBaseBean(
        var id: Int = 0,
        var intro: String? = null,
        var name: String? = null,
        var headPic: String? = null,
        var pictureList: ArrayList<String>? = null,
        var type: Int = 0,
        var videoList: ArrayList<VideoInfo>? = null,
        var thumbnail: String? = null,
        var goodsList: ArrayList<GoodBean>? = null,  //商品
        var otherAttributes: ArrayList<InfoDetailIntro>? = null,
        var associateDataInfos: ArrayList<AssociateDataInfos>? = null,
        var associateDataInfoCount: Int = 0
) {
}
