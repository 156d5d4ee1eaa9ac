package com.renvonex.sharelib.share

/** How a share ended, and on which platform ([channel]). */
class ShareResult(val success: Boolean, val channel: String)
