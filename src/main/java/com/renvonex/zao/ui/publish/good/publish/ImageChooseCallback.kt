/*
 * Hands the chooser's result paths, which may be null, back to the fragment's chooseImgBack with
 * the flag false.
 */
package com.renvonex.zao.ui.publish.good.publish


class ImageChooseCallback(private var listener: AddImageClickListener) : Function1<List<String>?, Unit> {

    override fun invoke(p1: List<String>?) {
        listener.parent.fragment.chooseImgBack(p1, false)
    }

}
