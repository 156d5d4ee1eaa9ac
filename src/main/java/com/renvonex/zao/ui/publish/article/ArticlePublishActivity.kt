package com.renvonex.zao.ui.publish.article

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.zao.ui.publish.PublishHostActivity

/** Writing an article. */
@Route(path = "/hupu_blued/article_publish")
class ArticlePublishActivity : PublishHostActivity({ ArticlePublishFragment() })
