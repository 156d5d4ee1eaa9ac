package com.renvonex.sharelib.bean

import com.renvonex.sharelib.utils.ShareType

/** One entry of the share sheet. */
class ShareTypeBean(val title: String, val icon: Int, val shareType: ShareType)
