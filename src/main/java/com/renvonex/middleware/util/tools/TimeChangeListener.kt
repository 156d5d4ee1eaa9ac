package com.renvonex.middleware.util.tools

/** A row that changes with the page's timer (see [TimeToolManager]); the page calls [onChange] on each tick. */
interface TimeChangeListener {
    fun onChange()
}
