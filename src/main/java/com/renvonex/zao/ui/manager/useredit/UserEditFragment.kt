/*
 * Shows and edits the profile of UserManager's current user. showUser reads that user on start,
 * after each successful save and on each UserInfoChangedEvent from EventBus. A new avatar goes
 * through the chooser, then the upload, then updateData with the new address; the other fields
 * open a detail page by type. Activity and permission results are forwarded to the chooser, which
 * needs them to finish a pick.
 */
package com.renvonex.zao.ui.manager.useredit

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renvonex.app.event.user.UserInfoChangedEvent
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.manager.upload.OssManager
import com.renvonex.zao.utils.RouteConstants
import kotlinx.android.synthetic.main.bb_user_edit_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The signed-in user's profile: a new avatar is picked, uploaded and saved here; nickname, sex and
 * signature open [com.renvonex.zao.ui.manager.edit.UserEditDetailFragment] for the field.
 */
class UserEditFragment : BViewModelFragment<UserEditViewModel>() {
    override val layoutId: Int = R.layout.bb_user_edit_layout

    /**
     * The chooser keeps state between chooseImg and the results forwarded to it below.
     */
    private val icm = ImageChooiseManager()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerLayout.setTitle("编辑资料")
        // Registered here and unregistered in onDestroyView, so events only reach a live view.
        // EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this)
        nickLayout.setOnClickListener { editField(RouteConstants.AppSettings.nickNameType()) }
        sexLayout.setOnClickListener { editField(RouteConstants.AppSettings.sexType()) }
        signLayout.setOnClickListener { editField(RouteConstants.AppSettings.signType()) }
        avatarLayout.setOnClickListener {
            // Only the first chosen path is uploaded, and choosing nothing does nothing. On
            // success the current user object itself gets the new avatarUrl before updateData.
            // With no signed-in user nothing is saved, and an upload failure only shows a toast.
            icm.chooseImg(this, 1) { paths ->
                paths.firstOrNull()?.let { path ->
                    OssManager.uploadImg(path, { url ->
                        UserManager.getUser()?.let { viewModel.updateData(it.apply { avatarUrl = url }) }
                    }, { ToastUtils.show(requireContext(), "头像上传失败") })
                }
            }
        }
        // After a save, the user is re-read from UserManager rather than taken from the answer's
        // payload.
        viewModel.updateLiveData.observe(viewLifecycleOwner) { showUser() }
        viewModel.updateErroData.observe(viewLifecycleOwner) { ToastUtils.show(requireContext(), it) }
        showUser()
    }

    private fun editField(fromType: Int) {
        ActivityNavigator.common(RouteConstants.userEditDetailType()).withInt("fromType", fromType)
            .navigation(requireContext())
    }

    private fun showUser() {
        // With no user it returns early, leaving the views as they were.
        val user = UserManager.getUser() ?: return
        ImageLoaderHolder.with(requireContext()).load(user.avatarUrl).circleCrop()
            .placeholder(R.drawable.bb_default_user_login).into(avatarIv)
        nickTv.text = user.nickName
        // Values 1 and 2 have their own labels; any other value shows the third.
        sexTv.text = when (user.sex) {
            1 -> "男"
            2 -> "女"
            else -> "保密"
        }
        signTv.text = user.sign
    }

    /**
     * Delivered on the main thread, because showUser sets views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChanged(event: UserInfoChangedEvent) = showUser()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        icm.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Copies the permissions into an Array<String> to fit the chooser's signature.
        icm.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onDestroyView() {
        // Unregistering before the view goes keeps events from reaching views that no longer
        // exist.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
