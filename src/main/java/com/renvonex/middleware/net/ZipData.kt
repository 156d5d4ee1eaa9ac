package com.renvonex.middleware.net

/** The answers of two requests made together. */
data class ZipData<A, B>(val first: A?, val second: B?) {
    fun first(): A? = first

    fun second(): B? = second
}
