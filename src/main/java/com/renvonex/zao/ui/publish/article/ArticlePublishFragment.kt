/*
 * Each picked image is inserted into the editor with an UploadBean whose status drives its upload
 * display: 1 after OssManager returns a URL, 2 on failure. preview goes ahead only while no image
 * is still at 0 or 2. The preview is opened for a result, and RESULT_OK from it closes this page.
 * Every other activity result, and every permission result, goes to the image chooser.
 */
package com.renvonex.zao.ui.publish.article

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.PublishBean
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.manager.upload.OssManager
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.zw.richeditor.view.RichTextEditor
import lib.editor.rich.bean.UploadBean

/**
 * Writing an article: a title and a rich body with pictures (uploaded as they are inserted);
 * "预览" opens the preview, which publishes it.
 */
class ArticlePublishFragment : BBaseFragment() {

    override val layoutId = R.layout.bb_article_publish_layout

    /**
     * Depends on this fragment's activity and permission results, which are forwarded to it below.
     */
    private val chooseManager = ImageChooiseManager()

    /**
     * Looked up each time through requireView, so it throws once the view is gone.
     */
    private val editor get() = requireView().findViewById<RichTextEditor>(R.id.rich_editor)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
            setTitle(getString(R.string.article_publish_title))
            setLeftClick { activity?.finish() }
            setRightText(getString(R.string.article_preview))
            setRightClick { preview() }
        }
        view.findViewById<View>(R.id.insertImgTv).setOnClickListener {
            chooseManager.chooseImg(this, 1) { paths -> paths.forEach { insertImage(it) } }
        }
    }

    private fun insertImage(path: String) {
        val upload = UploadBean().apply { localPath = path }
        // A tap opens the image preview with the uploaded URL; until the upload finishes, that
        // list is empty.
        val item = editor.insertImage(upload, false) { ActivityNavigator.openImagePreview(requireActivity(), 0, listOfNotNull(upload.url)) }
        editor.showUploadState(item, upload)
        OssManager.uploadImg(path, { url ->
            upload.url = url
            upload.status = 1
            // The upload can finish after the view is destroyed; this check keeps editor, which
            // needs the view, from being reached then.
            if (view != null) editor.showUploadState(item, upload)
        }, {
            upload.status = 2
            if (view != null) editor.showUploadState(item, upload)
        })
    }

    private fun preview() {
        // Every image item in the editor is cast to a ViewGroup here; items without an UploadBean
        // are dropped.
        val uploads = editor.getImgList().mapNotNull { editor.findUploadBean(it as ViewGroup) }
        val bean = PublishBean(requireView().findViewById<EditText>(R.id.titleEt).text.toString().trim(), editor.buildJsonData(true))
        // The checks run in this order, so an empty article is reported before any upload state; 0
        // means nothing blocks the preview.
        val message = when {
            bean.isArticalEmpty() -> R.string.article_publish_empty
            uploads.any { it.status == 0 } -> R.string.publish_uploading
            uploads.any { it.status == 2 } -> R.string.publish_upload_failed
            else -> 0
        }
        if (message != 0) {
            ToastUtils.showToast(requireContext(), getString(message))
            return
        }
        // completion resolves the route's destination class, so the activity can be started with
        // startActivityForResult and its answer comes back to this fragment.
        val postcard = ARouter.getInstance().build("/hupu_blued/common_path")
            .withString("ftype", RouteConstants.articlePreviewType())
            .withSerializable("publishBean", bean)
            .also { LogisticsCenter.completion(it) }
        startActivityForResult(Intent(requireContext(), postcard.destination).putExtras(postcard.extras), REQ_PREVIEW)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the preview closes the page; any other result, including a cancelled
        // preview, goes to the chooser.
        if (requestCode == REQ_PREVIEW && resultCode == Activity.RESULT_OK) {
            activity?.finish()
        } else {
            chooseManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        chooseManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private companion object {
        const val REQ_PREVIEW = 202
    }
}
