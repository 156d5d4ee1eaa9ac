package com.renvonex.zao.ui.user.bbs

/** The user page's controller slot; the page loads through [UInfoViewModel]. */
class UInfoController
