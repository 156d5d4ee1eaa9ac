package com.renvonex.zao.community

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.visibleTexts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Signs user [userId] of the stand-in in, as the login pages do (the profile keeps the id). */
fun signIn(userId: Int, adminType: Int = 0) = UserManager.login(StubServer.shared().store().signIn(userId.toLong()),
    UserInfoBean().apply { id = userId; this.adminType = adminType })

/** [cls] started with [extras] and set up as Android would. */
fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls)
    extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** CommonActivity on the page [ftype], as callers send it. */
fun common(ftype: String, vararg extras: Pair<String, Any>) = open(CommonActivity::class.java, "ftype" to ftype, *extras)

/** The intent of the activity the last navigation started (null when none). */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The activity that the last navigation started, set up as Android would. */
fun started(): Activity {
    val intent = nextStarted() ?: error("nothing was started")
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The visible texts of [activity]'s window. */
fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

/** Taps the shown text [text] under [root] (the nearest view that takes clicks). */
fun tap(root: View, text: String) {
    fun find(view: View): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view: View = find(root) ?: throw AssertionError("no \"$text\" on screen: ${visibleTexts(root)}")
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
}

fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

/** Waits until [activity] shows all of [want]; on timeout tells what it shows. */
fun awaitTexts(activity: Activity, vararg want: String) = awaitTexts({ activity.window.decorView }, *want)

fun awaitTexts(root: () -> View, vararg want: String) {
    try {
        awaitUntil { visibleTexts(root()).containsAll(want.toList()) }
    } catch (e: AssertionError) {
        throw AssertionError("${want.toList()} not in ${visibleTexts(root())}")
    }
}

/** The shown dialog fragment of [tag] on [activity] (or under one of its fragments). */
fun dialog(activity: Activity, tag: String): DialogFragment {
    fun find(fragments: List<Fragment>): DialogFragment? = fragments.firstNotNullOfOrNull {
        (it as? DialogFragment)?.takeIf { d -> d.tag == tag } ?: find(it.childFragmentManager.fragments)
    }
    var found: DialogFragment? = null
    awaitUntil { find((activity as FragmentActivity).supportFragmentManager.fragments).also { found = it }?.view != null }
    return found!!
}
