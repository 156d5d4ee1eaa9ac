package com.renvonex.zao.widget

import androidx.recyclerview.widget.LinearSnapHelper

/** Lets a horizontal list come to rest with an item in the middle. */
class RecyclerViewHelper : LinearSnapHelper()
