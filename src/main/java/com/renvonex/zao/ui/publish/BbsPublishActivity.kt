package com.renvonex.zao.ui.publish

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.bbs.BbsPublishFragment

/** Writing a post; extra "selTag": the topic it goes to (0: none). */
@Route(path = "/hupu_blued/bbs_publish")
class BbsPublishActivity : PublishHostActivity({ BbsPublishFragment() })
