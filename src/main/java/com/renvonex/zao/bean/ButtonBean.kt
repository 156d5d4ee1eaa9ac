package com.renvonex.zao.bean

import java.io.Serializable

/**
 * Describe: 按钮bean
 */
class ButtonBean(var buttonType: Int = 0) : Serializable {
}
