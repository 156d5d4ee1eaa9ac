package com.renvonex.zao.ui.info.image

import com.renvonex.middleware.viewmodel.BaseListViewModel

/** The album's list state; its pictures come with the page, nothing is loaded. */
class InfoImageViewModel : BaseListViewModel()
