package com.renvonex.zao.ui.scart.dispatch

import android.content.Context
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch

/** A gap between the cart's sections. */
class CartSpaceDispatch(context: Context, pageName: String?) : SpaceDispatch(context, DensityUtils.dp2px(10))
