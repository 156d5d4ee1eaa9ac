package com.renvonex.zao.track

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Sends one analytics event through the Sensors SDK: [event] with the call's arguments as
 * properties arg0, arg1, ... (numbers, booleans and text as they are, anything else as its text).
 */
internal object TrackSender {

    fun send(event: String, args: Array<out Any?>) {
        val props = JSONObject()
        args.forEachIndexed { i, arg ->
            props.put("arg$i", if (arg is Number || arg is Boolean || arg is String) arg else arg?.toString())
        }
        SensorsDataAPI.sharedInstance().track(event, props)
    }
}
