package com.renvonex.middleware.dialog

import java.io.Serializable

/** What a confirm dialog shows: title, content and the labels of its buttons (a null cancel label: no cancel button). */
class DlgConfigBean(
    var title: String?,
    var content: String?,
    var cancel: String?,
    var confirm: String?
) : Serializable
