package com.renvonex.middleware.dialog

/** The bottom select list under the name other pages use. */
typealias SelectDialog = com.renvonex.middleware.popup.SelectListDialog
