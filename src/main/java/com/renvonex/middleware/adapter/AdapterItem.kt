package com.renvonex.middleware.adapter

/** A row of a [DispatchAdapter] ([AdapterBeseBean] under the name most lists use). */
class AdapterItem(data: Any?, type: Int) : AdapterBeseBean(data, type)
