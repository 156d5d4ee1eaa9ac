package com.renvonex.middleware.util

/** Request codes for startActivityForResult, and the last value handled by observeOnce. */
object ActivityRequests {

    /** A request code reached through get() or requestCode(). */
    class RequestCode(private val code: Int) {
        fun get(): Int = code
        fun requestCode(): Int = code
    }

    @JvmStatic
    val instance: ActivityRequests
        get() = this

    /** The value that observeOnce last passed on; a re-dispatch of the same instance is skipped. */
    @JvmStatic
    var handledValue: Any? = null

    @JvmField
    val REQUEST_FORCE_SHOW_TOPIC = RequestCode(1001)

    @JvmField
    val ADDRESS_EDIT_REQUEST_CODE = RequestCode(1002)

    const val payCode = 1003

    const val reloadRequestCode = 1004

    @JvmStatic
    fun consignRequestCode(): Int = 1005

    @JvmStatic
    fun refundRequestCode(): Int = 1006
}
