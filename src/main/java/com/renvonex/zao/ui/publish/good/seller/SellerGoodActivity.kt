package com.renvonex.zao.ui.publish.good.seller

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.PublishHostActivity

/** "Ta们在卖": other users' listings of the goods of extra "goodsId". */
@Route(path = "/hupu_blued/seller_good_list_path")
class SellerGoodActivity : PublishHostActivity({ SellerGoodFragment() })
