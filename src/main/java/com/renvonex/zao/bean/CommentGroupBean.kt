package com.renvonex.zao.bean

/** A group header of the comment sheet: its name, count, type (1 hot) and tag. */
class CommentGroupBean(var name: String?, var count: Int, var type: Int, var tag: String?)
