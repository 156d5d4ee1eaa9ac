package com.renvonex.zao.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.main.HomeActivity
import org.robolectric.Robolectric
import server.StubServer

/** The launcher as Android starts it, optionally on the tab [tabIndex] (the "tabIndex" extra). */
fun launch(tabIndex: Int? = null): HomeActivity {
    val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity::class.java)
    tabIndex?.let { intent.putExtra("tabIndex", it) }
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
}

/** Signs user [userId] of the stand-in in, as the login pages do. */
fun signIn(userId: Long) = UserManager.login(StubServer.shared().store().signIn(userId), null)

/** The shown text view under [root] showing [text]. */
fun shownText(root: View, text: String): TextView {
    fun find(view: View): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return find(root) ?: throw AssertionError("no \"$text\" on screen")
}

/** Taps the text view under [root] showing [text]. */
fun tap(root: View, text: String) = shownText(root, text).performClick()

/** The shown page of the launcher's tab [index]. */
fun HomeActivity.tab(index: Int): Fragment = supportFragmentManager.findFragmentByTag("tab$index")!!

/** The list of [fragment]'s page. */
fun listOf(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.recyclerView)

/** The activity that the last navigation started, set up as Android would. */
fun started(): android.app.Activity {
    val intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("nothing was started")
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}
