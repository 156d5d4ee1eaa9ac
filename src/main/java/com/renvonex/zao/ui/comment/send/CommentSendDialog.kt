/*
 * Runs the reply composer as a bottom dialog. show fills the target fields on a fresh instance,
 * and onViewCreated wires up the text box, the strip of picked pictures, the sticker pager and the
 * send button. publish then posts the reply through Retrofit. Each picture carries an upload state
 * (0 under way, 1 done, 2 failed) that refreshUploadState redraws and send checks before posting
 * text. Sticker taps come back through sendEmotion and post at once. A successful post calls the
 * caller's callback, then closes the dialog.
 */
package com.renvonex.zao.ui.comment.send

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentSendEmotionBean
import com.renvonex.zao.bean.StickerBean
import com.renvonex.zao.databinding.BbCommentSendImgItemBinding
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

/**
 * Writes a reply to a post ([targetId], [type]) or, with a [quoteId], to a reply: text with up to
 * three pictures (uploaded as soon as picked), or one sticker (sent at once). A reply sent calls
 * the opener's callback and closes the dialog.
 */
class CommentSendDialog : BottomBaseDialog() {

    /**
     * Receives the activity and permission results that the two overrides at the end pass on.
     */
    val imagePicker = ImageChooiseManager()
    private var stickers: List<StickerBean>? = null
    private var targetId = 0
    private var type = 0
    /**
     * 0 when replying to the post itself, otherwise the reply being answered; targetId, type and
     * quoteId all go into every publish request.
     */
    private var quoteId = 0
    private var replyName: String? = null
    private var sendSuccess: (() -> Unit)? = null
    private var imgAdapter: BindingAdapter<BbCommentSendImgItemBinding, CommentSendImgBean>? = null

    companion object {
        /** Opens the dialog; [replyName] titles a reply to a reply, [postTitle] names the post. */
        fun show(
            context: Context?, stickers: List<StickerBean>?, bbstype: Int, fm: FragmentManager, userId: Int, targetId: Int,
            type: Int, quoteId: Int, replyName: String? = null, postTitle: String? = null, success: () -> Unit
        ) {
            // The fields are set on the new instance before show, so onViewCreated already sees
            // them; they live only in fields and are not put into arguments.
            CommentSendDialog().apply {
                this.stickers = stickers
                this.targetId = targetId
                this.type = type
                this.quoteId = quoteId
                this.replyName = replyName
                sendSuccess = SendSuccessAction(success)
            }.show(fm, "commentSend")
        }

        fun showDlg(
            context: Context?, stickers: List<StickerBean>?, bbstype: Int, fm: FragmentManager, userId: Int, targetId: Int,
            type: Int, quoteId: Int, replyName: String? = null, postTitle: String? = null, success: () -> Unit
        ) = show(context, stickers, bbstype, fm, userId, targetId, type, quoteId, replyName, postTitle, success)

        fun showDialog(
            context: Context?, stickers: List<StickerBean>?, bbstype: Int, fm: FragmentManager, userId: Int, targetId: Int,
            type: Int, quoteId: Int, replyName: String? = null, postTitle: String? = null, success: () -> Unit
        ) = show(context, stickers, bbstype, fm, userId, targetId, type, quoteId, replyName, postTitle, success)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bb_comment_send_dlg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val input = findViewById<EditText>(R.id.inputEt)
        // A non-empty replyName turns the hint into 回复 followed by that name.
        input.hint = if (replyName.isNullOrEmpty()) "说点什么吧" else "回复 $replyName"
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit re-runs the enable rule of the send button.
            override fun afterTextChanged(s: Editable?) = refreshUploadState()
        })
        imgAdapter = BindingAdapter(requireContext(), R.layout.bb_comment_send_img_item) { _, binding, bean, position ->
            ImageLoaderHolder.with(requireContext()).load(bean.localUrl).centerCrop().into(binding.imgIv)
            // State 1 clears the label, 2 marks a failure, and 0 or any other value shows 上传中.
            binding.stateTv.text = when (bean.uploadState) {
                1 -> ""
                2 -> "上传失败"
                else -> "上传中"
            }
            binding.delIv.setOnClickListener {
                // Removes the picture from the adapter's data; refreshUploadState then redraws the
                // strip and re-checks the send button.
                imgAdapter?.getData()?.removeAt(position)
                refreshUploadState()
            }
        }
        findViewById<RecyclerView>(R.id.imgRv).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = imgAdapter
        }
        findViewById<View>(R.id.imgIv).setOnClickListener(ImgAddClickListener(this))
        findViewById<View>(R.id.emotionIv).setOnClickListener {
            // open is true when the panel is hidden now: opening the panel hides the keyboard, and
            // closing it brings the keyboard back.
            val open = findViewById<View>(R.id.emotionLayout).visibility != View.VISIBLE
            setKeyboardVisible(!open)
            setEmotionLayoutVisible(open)
        }
        // The pager has one page per sticker entry, and null stickers give zero pages.
        findViewById<ViewPager>(R.id.stickerVp).adapter = QuickPageFragmentAdapter(childFragmentManager, StickerPageFactory(this))
            .apply { setCount(stickers?.size ?: 0) }
        findViewById<View>(R.id.sendTv).setOnClickListener { send() }
        // Sets the send button's first state before any typing.
        refreshUploadState()
        // Posted so that the keyboard is asked for after the view is attached and laid out, when
        // the text box can take focus.
        input.post { setKeyboardVisible(true) }
    }

    /**
     * Looks inside the dialog's own view. requireView throws when there is no view, so call this
     * only between onViewCreated and the view's destruction. The cast is unchecked, so a wrong T
     * fails at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewById(id: Int): T = requireView().findViewById<View>(id) as T

    fun getStickerList(): List<StickerBean>? = stickers

    fun setTextInputVisible(visible: Boolean) {
        findViewById<View>(R.id.inputEt).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEmotionLayoutVisible(visible: Boolean) {
        findViewById<View>(R.id.emotionLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing first focuses the text box, because the input method serves the focused view; hiding
     * uses the box's window token.
     */
    fun setKeyboardVisible(visible: Boolean) {
        val input = findViewById<EditText>(R.id.inputEt)
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            input.requestFocus()
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }
    }

    fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.sendLoading).visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setSendButtonEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.sendTv).isEnabled = enabled
    }

    /** Shows the pictures' upload states; Send is on with text or a picture. */
    fun refreshUploadState() {
        // Example: blank text "  " with no pictures disables Send. The same text with one picture
        // enables it, even while that picture is still uploading; send then catches the upload
        // state.
        imgAdapter?.notifyDataSetChanged()
        setSendButtonEnabled(findViewById<EditText>(R.id.inputEt).text.isNotBlank() || imgAdapter?.getData()?.isNotEmpty() == true)
    }

    /** Sends the sticker [image] as the reply. */
    fun sendEmotion(image: String?, emoji: CommentSendEmotionBean) {
        // A sticker reply sends no text or pictures; publish adds the target ids.
        publish(mapOf("sticker" to image, "stickerId" to emoji.stickerId))
    }

    private fun send() {
        val images = imgAdapter?.getData() ?: emptyList<CommentSendImgBean>()
        // The checks run in order, so a picture still uploading stops the send before any failed
        // picture is looked at.
        if (images.any { it.uploadState == 0 }) {
            ToastUtils.show(requireContext(), "图片上传中，请稍候")
            return
        }
        if (images.any { it.uploadState == 2 }) {
            ToastUtils.show(requireContext(), "有图片上传失败，请删除后重试")
            return
        }
        // The text is trimmed, and imgUrls holds each picture's remoteUrl in strip order, or an
        // empty list when no picture was picked.
        publish(mapOf("content" to findViewById<EditText>(R.id.inputEt).text.toString().trim(),
            "imgUrls" to images.map { it.remoteUrl }))
    }

    private fun publish(body: Map<String, Any?>) {
        setLoading(true)
        // The body's keys are added after the target keys, so a body key with the same name would
        // replace one of them.
        val params = hashMapOf<String, Any?>("targetId" to targetId, "type" to type, "quoteId" to quoteId)
        params.putAll(body)
        RetrofitServiceManager.getInstance().getService().publishReply(params).getDataState({
            // The response can arrive after the dialog is gone, so isAdded guards every use of its
            // context and views.
            if (isAdded) {
                setLoading(false)
                ToastUtils.show(requireContext(), "评论成功")
            }
            // The caller's callback runs whether or not the dialog is still attached.
            sendSuccess?.invoke()
            // dismissAllowingStateLoss is used because the reply can land after the host has saved
            // its state.
            if (isAdded) dismissAllowingStateLoss()
        }, {
            // On failure the dialog stays open with its text and pictures, so the user can send
            // again.
            if (isAdded) setLoading(false)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so that pictures picked through imagePicker reach this dialog.
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
