package com.renvonex.zao.ui.publish.good.showPublish

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.PublishHostActivity

/** A personal listing: extras "publishId", "fromPage". */
@Route(path = "/hupu_blued/show_public_good_path")
class ShowPublishGoodActivity : PublishHostActivity({ ShowPublishGoodFragment() })
