package com.renvonex.zao.bean

import java.io.Serializable

/**
 * 首页数据
 */
class RecommendResourceBean(
    var banner: ArrayList<HomeBannerBean>? = null,  // banner
    var capsuleDto:CapsuleInfo? = null,   // 消息轮播
    var transformersPosition:ArrayList<RecommendHotBean>? = null,// 首页热门
    var ceramicsArea:ArrayList<CeramicsAreaBean>? = null,// 陶瓷系列专区
    var categoryList:ArrayList<CategoryBean>? = null,// 首页类目

    var card:RecommendCardDto? = null, // 首页卡片数据（精选推荐，返利2倍）
) : Serializable {

}
