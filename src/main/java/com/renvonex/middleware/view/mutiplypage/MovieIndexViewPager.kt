package com.renvonex.middleware.view.mutiplypage

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of the banner carousels (a plain ViewPager; the adapters loop the pages). */
class MovieIndexViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
