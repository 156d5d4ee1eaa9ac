/*
 * Forwards to middleware helpers: the device id comes from their device info, and copy puts the
 * text on the clipboard.
 */
package lib.base.common.device

import android.content.Context
import com.renvonex.middleware.clipboard.CopyUtil
import com.renvonex.middleware.device.HPDeviceInfo

object DeviceUtils {
    fun getDeviceId(context: Context): String = HPDeviceInfo.getDeviceID(context)

    fun copy(text: String, context: Context) = CopyUtil.setText(text, context)
}
