package com.renvonex.zao.ui.publish.good.mySell

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.PublishHostActivity

/** The orders of the goods the user sold. */
@Route(path = "/hupu_blued/my_sell_list_path")
class MySellListActivity : PublishHostActivity({ MySellListFragment() })
