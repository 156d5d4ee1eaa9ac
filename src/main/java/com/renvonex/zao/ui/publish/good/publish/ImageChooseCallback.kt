package com.renvonex.zao.ui.publish.good.publish

import kotlin.jvm.functions.Function1

class ImageChooseCallback(private var listener: AddImageClickListener) : Function1<List<String>?, Unit> {

    override fun invoke(p1: List<String>?) {
        listener.parent.fragment.chooseImgBack(p1, false)
    }

}
