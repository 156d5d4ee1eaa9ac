package com.renvonex.zao.bean

import java.io.Serializable

/** An info item linked to another (its id and name). */
class AssociateDataInfos(var id: Int = 0, var name: String? = null) : Serializable
