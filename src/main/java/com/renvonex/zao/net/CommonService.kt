package com.renvonex.zao.net

/** The app's one server interface under the name some view models use. */
typealias CommonService = PayService
