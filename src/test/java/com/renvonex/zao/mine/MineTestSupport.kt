package com.renvonex.zao.mine

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.google.gson.Gson
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.Store
import server.StubServer

/** The activity that the last navigation started, set up as Android would (null when none). */
fun startedOrNull(): Activity? = startedController()?.get()

/** The controller of the activity that the last navigation started, set up. */
fun startedController(): ActivityController<Activity>? {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup()
}

fun started(): Activity = startedOrNull() ?: error("nothing was started")

/** A page to navigate from (the launcher would send signed-out requests of its own). */
fun caller(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

/** Navigates [postcard] and answers the page it started. */
fun open(postcard: Postcard): Activity {
    postcard.navigation(caller())
    return started()
}

/** Signs user [userId] of the stand-in in, with the profile the stand-in holds. */
fun signIn(userId: Long) {
    val store = StubServer.shared().store()
    UserManager.login(store.signIn(userId), Gson().fromJson(store.byId(Store.USERS, userId), UserInfoBean::class.java))
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun Activity.view(id: Int): View = findViewById(id)

fun Activity.text(id: Int): TextView = findViewById(id)
