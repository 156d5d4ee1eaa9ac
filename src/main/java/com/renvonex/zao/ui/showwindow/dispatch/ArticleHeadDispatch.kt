package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener

/** The article's bar under its body: likes, comments and share. */
class ArticleHeadDispatch(context: Context, listener: ShowToolBarListener) : ShowToolBarDispatch(context, listener)
