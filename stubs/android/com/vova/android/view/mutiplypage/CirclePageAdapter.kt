// Stand-in for com.vova.android.view.mutiplypage.CirclePageAdapter (vova "mutiplypage" view library,
// served by no registry): the called members only.
package com.vova.android.view.mutiplypage

import android.content.Context
import android.view.View

/**
 * Banner adapter: one page per item, each inflated from layoutId and filled by bind; the banner's
 * timer turns from the last page back to the first.
 */
open class CirclePageAdapter<T>(
    context: Context,
    layoutId: Int,
    bind: (data: T, view: View, position: Int) -> Unit
) : QuickPageAdapter<T>(context, layoutId, bind)
