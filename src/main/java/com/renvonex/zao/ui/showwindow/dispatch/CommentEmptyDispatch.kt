package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context

/** The header of the article's hot comments. */
class CommentEmptyDispatch(context: Context, hotComent: Boolean, hotLabel: String?) :
    CommentDispatch(context, true, hotLabel ?: if (hotComent) null else "热门评论")
