package com.renvonex.zao.ui.publish.search

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.PublishHostActivity

/** Picks a goods to link to a post; answers it as result extra "goods" (a GoodBean). */
@Route(path = "/hupu_blued/search_good_path")
class SearchGoodActivity : PublishHostActivity({ SearchGoodFragment() })
