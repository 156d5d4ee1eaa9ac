/*
 * Runs the publish form. The arguments pick either the goods or the listing to edit, and the
 * picture grid holds picked files with their upload state, followed by a trailing add tile.
 * Condition tags come from [viewModel], and [buildPublishBean] checks the form and builds what is
 * sent. When the view model reports a published listing, the page opens that listing and closes.
 * While [needSave] is set, leaving with input asks for confirmation.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.databinding.BbPublishImgItemBinding
import com.renvonex.zao.manager.img.ImageChooiseManager
import com.renvonex.zao.manager.upload.OssManager
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import com.renvonex.zao.ui.publish.good.bean.PublishGoodPra
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.FlexLayout
import com.renvonex.zao.view.header.TitleHeaderLayout

/**
 * Publishes a personal listing of a goods (argument "publich_good") or edits one (argument
 * "edit_good"): pictures (uploaded as they are picked), description, condition, price and
 * shipping fee, checked before they are sent.
 */
class GoodPublishFragment : BViewModelFragment<GoodPublishViewModel>() {

    override val layoutId = R.layout.bb_good_publish_layout

    private val imageChooseManager = ImageChooiseManager()
    private var goods: GoodBean? = null
    /**
     * Non-null puts the page in edit mode: its fields prefill the form, and its id and goodsId go
     * into the sent listing.
     */
    private var editGood: PublishGoodSuccBean? = null
    /**
     * The chosen condition tag. It is null until a tag is tapped or taken from the edited listing,
     * and a null blocks sending.
     */
    private var selectedTag: String? = null
    /**
     * True makes back ask for confirmation when there is input; it is cleared once the listing is
     * published.
     */
    private var needSave = true
    private lateinit var imgAdapter: QuickBindingAdapter<BbPublishImgItemBinding, CommentSendImgBean>

    fun getMaxImgCount() = MAX_IMAGES

    fun getImageChooseManager() = imageChooseManager

    fun isEdit() = editGood != null

    /** Whether leaving the page asks to confirm that the input is dropped. */
    fun setNeedSave(needSave: Boolean) {
        this.needSave = needSave
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        goods = arguments?.getSerializable("publich_good") as? GoodBean
        editGood = arguments?.getSerializable("edit_good") as? PublishGoodSuccBean
        view.findViewById<TitleHeaderLayout>(R.id.headerLayout).apply {
            setTitle(getString(if (isEdit()) R.string.publish_good_edit_title else R.string.publish_good_title))
            // onBackPressed goes through the back dispatcher, so the header button gets the same
            // confirmation as the system back.
            setLeftClick { requireActivity().onBackPressed() }
        }
        ImageLoaderHolder.getRequestManager(requireContext())?.load(editGood?.logoUrl ?: goods?.logoUrl)
            ?.placeholder(R.drawable.bb_default_photo)?.into(view.findViewById(R.id.goodsIv))
        view.findViewById<TextView>(R.id.goodsNameTv).text = editGood?.goodsName ?: goods?.productName

        imgAdapter = QuickBindingAdapter(requireContext(), R.layout.bb_publish_img_item, GoodPublishBindAdapter(this))
        val beans = ArrayList<CommentSendImgBean>()
        // Existing pictures start as uploaded (state 1) with their remote URL, so they pass the
        // upload checks without uploading again.
        editGood?.pics?.mapTo(beans) { CommentSendImgBean(remoteUrl = it, uploadState = 1) }
        // The add tile (localType 1) is always last; new pictures go in before it, and pictures()
        // leaves it out.
        beans.add(CommentSendImgBean(localType = 1))
        imgAdapter.setData(beans)
        view.findViewById<RecyclerView>(R.id.imgRv).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = imgAdapter
        }
        // Prefilled before the tag observer is added, so the edited listing's tag shows as
        // selected when the tags arrive.
        editGood?.let {
            view.findViewById<EditText>(R.id.describeEt).setText(it.describe)
            view.findViewById<EditText>(R.id.priceEt).setText(ImageUrlUtils.formatPrice(it.price))
            view.findViewById<EditText>(R.id.shippingFeeEt).setText(it.shippingFee.toString())
            selectedTag = it.finenessTags
        }

        viewModel.tagLiveData.observe(viewLifecycleOwner, Observer { showTags(it.orEmpty()) })
        viewModel.publishLiveData.observe(viewLifecycleOwner, Observer { published ->
            published ?: return@Observer
            needSave = false
            ToastUtils.showToast(requireContext(), getString(R.string.publish_good_success))
            ARouter.getInstance().build("/hupu_blued/show_public_good_path")
                .withString("publishId", published.id.toString())
                .navigation(requireContext())
            // The form closes after opening the new listing's page, so back from that page does
            // not return to the form.
            activity?.finish()
        })
        view.findViewById<View>(R.id.submitTv).setOnClickListener(OnViewCreatedClickListener(this))
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Without input, or once needSave is cleared, back finishes at once; otherwise the
                // activity finishes only when the dialog is confirmed.
                if (needSave && hasInput()) {
                    QuickJumpUtil.openConfirmDlg(parentFragmentManager, getString(R.string.publish_leave_confirm)) { activity?.finish() }
                } else {
                    activity?.finish()
                }
            }
        })
        viewModel.loadTags()
    }

    private fun showTags(tags: List<String>) {
        val layout = requireView().findViewById<FlexLayout>(R.id.tagLayout)
        layout.removeAllViews()
        for (tag in tags) {
            val tv = LayoutInflater.from(requireContext()).inflate(R.layout.bb_brand_filter_option, layout, false) as TextView
            tv.text = tag
            tv.isSelected = tag == selectedTag
            tv.setOnClickListener {
                selectedTag = tag
                // Only the tapped tag stays selected; every other child is cleared.
                for (i in 0 until layout.childCount) layout.getChildAt(i).isSelected = layout.getChildAt(i) == tv
            }
            layout.addView(tv)
        }
    }

    /**
     * Pictures are the beans with localType 0, which leaves out the add tile.
     */
    private fun pictures() = imgAdapter.getDataList().filter { it.localType == 0 }

    /**
     * Pictures, a description or a price count as input; a shipping fee alone does not.
     */
    private fun hasInput() = pictures().isNotEmpty() || listOf(R.id.describeEt, R.id.priceEt).any {
        requireView().findViewById<EditText>(it).text.isNotBlank()
    }

    /** The pictures picked: shown at once (before the add tile) and uploaded. */
    fun chooseImgBack(paths: List<String>?, isVideo: Boolean) {
        if (paths.isNullOrEmpty()) return
        val list = imgAdapter.getDataList()
        val remoteUrls = ArrayList<String>()
        for (path in paths) {
            val bean = CommentSendImgBean(localUrl = path, isVideo = isVideo)
            // Inserting at size - 1 keeps the add tile last: with [a, tile], the new picture goes
            // to index 1, giving [a, new, tile].
            list.add(list.size - 1, bean)
            // Each path starts its own upload with its own three callbacks built on its bean; all
            // of them share the one remoteUrls list made by this call.
            OssManager.uploadImg(
                path,
                ChooseImgRemoteUrlCallback(bean, remoteUrls, list, this, isVideo),
                ChooseImgUploadFailCallback(bean, remoteUrls, list, this, isVideo),
                ChooseImgProgressCallback(bean, remoteUrls, list, this, isVideo)
            )
        }
        // One redraw after all the inserts shows the new pictures before any upload ends.
        refreshImgList()
    }

    fun refreshImgList() {
        // With no view, as after it is destroyed, the call does nothing.
        if (view != null) imgAdapter.notifyDataSetChanged()
    }

    fun refreshUploadState() = refreshImgList()

    /** The listing to send, or null (with a toast saying why) when the input is not complete. */
    fun buildPublishBean(): PublishGoodPra? {
        val pictures = pictures()
        val describe = requireView().findViewById<EditText>(R.id.describeEt).text.toString().trim()
        val price = requireView().findViewById<EditText>(R.id.priceEt).text.toString().trim()
        val fee = requireView().findViewById<EditText>(R.id.shippingFeeEt).text.toString().trim()
        // The first failing check decides the message, in this order: no goods, no picture, still
        // uploading (state 0), failed upload (state 2), no description, no tag, bad price, bad
        // fee.
        val message = when {
            goods == null && editGood == null -> R.string.publish_good_no_goods
            pictures.isEmpty() -> R.string.publish_good_no_picture
            pictures.any { it.uploadState == 0 } -> R.string.publish_uploading
            pictures.any { it.uploadState == 2 } -> R.string.publish_upload_failed
            describe.isEmpty() -> R.string.publish_good_no_describe
            selectedTag == null -> R.string.publish_good_no_tag
            // The price must parse and be above zero: "0" or "abc" fail, while "12.5" passes.
            price.toFloatOrNull()?.takeIf { it > 0 } == null -> R.string.publish_good_bad_price
            // An empty fee is allowed and sent as 0; otherwise it must be a whole number of 0 or
            // more, so "-1" or "3.5" fail.
            fee.isNotEmpty() && fee.toIntOrNull()?.takeIf { it >= 0 } == null -> R.string.publish_good_bad_fee
            else -> 0
        }
        if (message != 0) {
            ToastUtils.showToast(requireContext(), getString(message))
            return null
        }
        return PublishGoodPra().apply {
            id = editGood?.id ?: 0
            // When editGood is null, goods is non-null here because of the first check above.
            goodsId = editGood?.goodsId ?: goods!!.id
            this.describe = describe
            finenessTags = selectedTag
            // By this point every picture is in state 1; a missing remote URL is sent as an empty
            // string.
            pics = pictures.mapTo(ArrayList()) { it.remoteUrl ?: "" }
            this.price = price.toFloat()
            shippingFee = fee.toIntOrNull() ?: 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the image choose manager gets the picker's result.
        imageChooseManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the image choose manager gets the permission answers.
        imageChooseManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private companion object {
        const val MAX_IMAGES = 9
    }
}
