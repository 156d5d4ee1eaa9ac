package com.renvonex.zao.bean

/**
 * 推荐-首页卡片
 */
class RecommendCardDto(
    var boxActivityArea: BoxActivityAreaBean? = null,//返利2倍
    var recommendBox: RecommendBoxDto? = null,//精选推荐
)
