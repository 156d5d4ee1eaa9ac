/*
 * Fills the login success layout from the current user and closes the page from its done button;
 * with no signed-in user the name and avatar views keep their layout defaults.
 */
package com.renvonex.zao.account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R

/** Shown once a login is done: the signed-in user, and a button back to the app. */
class LoginSuccessFragment : BBaseFragment() {
    override val layoutId: Int = R.layout.bb_login_success_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserManager.getUser()?.let { user ->
            view.findViewById<TextView>(R.id.nameTv).text = user.nickName
            // The avatar is cropped to a circle, with the default user picture shown until it
            // loads.
            ImageLoaderHolder.with(requireContext()).load(user.avatarUrl).circleCrop()
                .placeholder(R.drawable.bb_default_user_login).into(view.findViewById<ImageView>(R.id.avatarIv))
        }
        view.findViewById<View>(R.id.doneBtn).setOnClickListener { finish() }
    }
}
