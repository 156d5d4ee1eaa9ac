/*
 * Picked files go into imgAdapter's list, each wrapped in a CommentSendImgBean and uploaded
 * through OssManager; the upload callbacks share that list, the adapter and this fragment. The add
 * tile in the list (localType 1) is not media: media() keeps only localType 0 items.
 * checkPublishable reads those items' uploadState to decide whether the post may be sent. Text
 * changes and list refreshes only recolour the publish action. Tapping it rechecks with a toast,
 * shows loading and calls publishThread, and publishLiveData later closes the page on a non-null
 * id.
 */
package com.renvonex.zao.ui.publish.bbs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.manager.upload.OssManager
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import com.renvonex.zao.view.header.TitleHeaderLayout
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/**
 * Writing a post: text, up to [imgMaxCount] pictures or one video (uploaded as they are picked),
 * a linked goods (picked on the goods search) and the topic of extra "selTag".
 */
class BbsPublishFragment : BViewModelFragment<BbsPublishViewModel>() {

    override val layoutId = R.layout.bb_bbs_publish_layout

    private val chooseManager = ImageChooiseManager()
    /**
     * Set in afterViewCreated; refreshImgList and notifyImgChanged throw if called before then.
     */
    private lateinit var imgAdapter: QuickBindingAdapter<BbPublishImgItemBinding, CommentSendImgBean>
    /**
     * Goods chosen on the search page; its id is sent with the post, or null when none was chosen.
     */
    private var goods: GoodBean? = null

    fun imgMaxCount() = MAX_IMAGES

    fun imgChooseManager() = chooseManager

    fun bbsContext(): Activity = requireActivity()

    /**
     * Returns null once the view is gone instead of throwing, unlike the requireView calls
     * elsewhere.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
            setTitle(getString(R.string.bbs_publish_title))
            setLeftClick { activity?.finish() }
            setRightText(getString(R.string.publish_submit))
            setRightClick { publish() }
        }
        // Starts grey because nothing has been written yet.
        setPublishEnabled(false)
        imgAdapter = QuickBindingAdapter(requireContext(), R.layout.bb_publish_img_item, BbsImgItemBinder(this))
        view.findViewById<RecyclerView>(R.id.imgRv).apply {
            // Three tiles per row.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = imgAdapter
        }
        // Missing arguments or a missing extra give 0, which hides the topic row.
        val tag = arguments?.getInt("selTag") ?: 0
        view.findViewById<TextView>(R.id.topicTv).apply {
            visibility = if (tag != 0) View.VISIBLE else View.GONE
            text = getString(R.string.bbs_publish_topic, tag)
        }
        view.findViewById<EditText>(R.id.contentEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Recomputed on every edit, without a toast.
            override fun afterTextChanged(s: Editable?) = setPublishEnabled(checkPublishable(false))
        })
        // Asks the chooser for up to MAX_IMAGES on every pick.
        view.findViewById<View>(R.id.addImgTv).setOnClickListener { chooseManager.chooseImg(this, MAX_IMAGES) { refreshImgList(it, false) } }
        view.findViewById<View>(R.id.addVideoTv).setOnClickListener { chooseManager.chooseVideo(this, 1) { refreshImgList(it, true) } }
        view.findViewById<View>(R.id.goodsTv).setOnClickListener {
            val postcard = ARouter.getInstance().build("/hupu_blued/search_good_path").also { LogisticsCenter.completion(it) }
            // Started from the fragment so the result arrives in onActivityResult under REQ_GOODS.
            startActivityForResult(Intent(requireContext(), postcard.destination), REQ_GOODS)
        }
        // Loading is hidden for every value; a null id keeps the page open for another try.
        viewModel.publishLiveData.observe(viewLifecycleOwner, Observer { id ->
            hideLoading()
            if (id != null) {
                ToastUtils.showToast(requireContext(), getString(R.string.bbs_publish_success))
                // Posted before the page finishes, so any subscriber hears of the new post.
                EventBus.getDefault().post(PublishSuccessEvent())
                activity?.finish()
            }
        })
    }

    /** Adds the picked files (before the add tile) and uploads each. */
    fun refreshImgList(paths: List<String>?, isVideo: Boolean) {
        // A cancelled or empty pick changes nothing.
        if (paths.isNullOrEmpty()) return
        val list = imgAdapter.getData()
        // The first pick shows the grid and hides the chooser; a picture pick also appends the add
        // tile, while a video gets none.
        if (list.isEmpty()) {
            if (isVideo) setVideoPlaceholderVisible(true) else setImgPlaceholderVisible(true)
            if (!isVideo) list.add(CommentSendImgBean(localType = 1))
        }
        // Wrapped in Ref holders so the upload callbacks share these same objects.
        val beans = Ref.ObjectRef<MutableList<CommentSendImgBean>>().apply { element = list }
        for (path in paths) {
            val bean = Ref.ObjectRef<CommentSendImgBean>().apply { element = CommentSendImgBean(localUrl = path, isVideo = isVideo) }
            // Pictures go before the add tile and a video goes at the end. Starting from [tile],
            // two pictures give [p1, tile] and then [p1, p2, tile].
            list.add(if (isVideo) list.size else list.size - 1, bean.element)
            // Each file uploads on its own, and its callbacks receive the bean, the adapter, the
            // list and this fragment.
            OssManager.uploadImg(
                path,
                ChooseImgUploadSuccess(bean, imgAdapter, beans, list, this, isVideo),
                ChooseImgUploadFailure(bean, imgAdapter, beans, list, this, isVideo)
            )
        }
        // One refresh after all files are added, before any upload has finished.
        notifyImgChanged()
    }

    fun notifyImgChanged() {
        // Upload callbacks can arrive after the view is destroyed; in that case the adapter and
        // requireView are left untouched.
        if (view == null) return
        imgAdapter.notifyDataSetChanged()
        setPublishEnabled(checkPublishable(false))
    }

    fun setImgPlaceholderVisible(visible: Boolean) = showMedia(visible)

    fun setVideoPlaceholderVisible(visible: Boolean) = showMedia(visible)

    /**
     * The grid and the chooser are always shown opposite to each other.
     */
    private fun showMedia(visible: Boolean) {
        requireView().findViewById<View>(R.id.imgRv).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.chooseLayout).visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Drops the add tile (localType 1).
     */
    private fun media() = imgAdapter.getData().filter { it.localType == 0 }

    /** Whether the post can be sent: some text or media, every file uploaded; [showToast] says why not. */
    fun checkPublishable(showToast: Boolean): Boolean {
        val media = media()
        // The when returns true from the function once every check passes, so message is set only
        // for a refusal.
        val message = when {
            // Checked in order: blank text with no media, then a file still uploading (state 0),
            // then a failed one (state 2). For the text "hi" with one picture at state 0, the
            // result is the uploading message and false.
            requireView().findViewById<EditText>(R.id.contentEt).text.isBlank() && media.isEmpty() -> R.string.bbs_publish_empty
            media.any { it.uploadState == 0 } -> R.string.publish_uploading
            media.any { it.uploadState == 2 } -> R.string.publish_upload_failed
            else -> return true
        }
        if (showToast) ToastUtils.showToast(requireContext(), getString(message))
        return false
    }

    fun setPublishEnabled(enabled: Boolean) {
        // Only the colour changes; the action stays tappable, and publish rechecks before sending.
        requireView().findViewById<TitleHeaderLayout>(R.id.headerLayout)
            .setRightColor(ContextCompat.getColor(requireContext(), if (enabled) R.color.color_0d59eb else R.color.color_cccccc))
    }

    private fun publish() {
        if (!checkPublishable(true)) return
        val media = media()
        showLoading()
        // Pictures without a remote URL are left out, and only the first video's URL is sent.
        viewModel.publishThread(
            requireView().findViewById<EditText>(R.id.contentEt).text.toString().trim(),
            media.filter { !it.isVideo }.mapNotNull { it.remoteUrl },
            media.firstOrNull { it.isVideo }?.remoteUrl,
            arguments?.getInt("selTag") ?: 0,
            goods?.id
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_GOODS && resultCode == Activity.RESULT_OK) {
            // A result without a GoodBean clears goods and the label.
            goods = data?.getSerializableExtra("goods") as? GoodBean
            requireView().findViewById<TextView>(R.id.goodsTv).text = goods?.productName
        } else {
            // Every other result, including a cancelled goods search, goes to the chooser.
            chooseManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        chooseManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private companion object {
        /**
         * Also the count asked of the chooser on every picture pick.
         */
        const val MAX_IMAGES = 9
        const val REQ_GOODS = 201
    }
}
