package com.renvonex.zao

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import server.StubServer
import server.Store

/**
 * The backend stand-in's data, back at its sample files; the app's requests go to this server.
 * The pages of earlier tests are never destroyed: a new default EventBus keeps them from
 * answering this test's events (and reloading signed out, which opens the login page).
 */
fun serverStore(): Store {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    return StubServer.shared().store().apply { reset() }
}

/** A row for the stand-in's store, written as JSON. */
fun row(json: String) = JsonParser.parseString(json).asJsonObject

/** Runs the main looper until [condition] holds (requests answer on other threads). */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("not reached within $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The texts of the visible TextViews under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}
