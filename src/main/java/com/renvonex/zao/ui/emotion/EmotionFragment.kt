/*
 * Shows one sticker set as a four-column grid of images with names, read from the fragment's
 * arguments once its view exists. Each tapped cell is passed to itemClickFun along with a
 * CommentSendEmotionBean that joins the set's id and name to the sticker's id and name. While
 * itemClickFun is null, taps do nothing.
 */
package com.renvonex.zao.ui.emotion

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentSendEmotionBean
import com.renvonex.zao.bean.Sticker
import com.renvonex.zao.bean.StickerBean
import com.renvonex.zao.databinding.BbEmojItemBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.utils.DecorationUtils
import kotlinx.android.synthetic.main.fragment_emotion.*

class EmotionFragment : BBaseFragment() {

    override val layoutId = R.layout.fragment_emotion
    var stickers: ArrayList<Sticker>? = null
    var stickerBean: StickerBean? = null
    // Called on each tap; the set fields in the bean are null when no StickerBean argument was
    // given.
    var itemClickFun: ((sticker: Sticker, sendEmoji: CommentSendEmotionBean) -> Unit)? = null

    override fun onErrorClick() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "strickers" argument should hold a StickerBean; the bean stays null when it is missing or
        // null.
        this.stickerBean = arguments?.getSerializable("strickers") as? StickerBean
        val emojAdapter = BindingAdapter<BbEmojItemBinding, Sticker>(activity!!, R.layout.bb_emoj_item) { holder, binding, sticker, position ->
            GlideApp.with(hostContext())?.run {
                load(sticker.image).into(binding.emojIv)
            }
            binding.emojNameTv.text = sticker.name
            binding.root.setOnClickListener {
                itemClickFun?.invoke(sticker, CommentSendEmotionBean(this.stickerBean?.id, this.stickerBean?.name, sticker.id, sticker.name))
            }
        }
        emotionRv.layoutManager = GridLayoutManager(hostContext(), 4)
        emotionRv.adapter = emojAdapter
        // A missing bean or sticker list shows an empty grid.
        emojAdapter.setData(stickerBean?.stickers ?: ArrayList())
        val column = 4//列数
        // Sizes are in dp, and column must match the span of 4 given to the layout manager.
        // Example: a 1080 px screen at 3 px per dp leaves 1080 - 90 - 4 × 183 = 258 px, split over
        // 3 gaps as 86 px each.
        val itemSize = 61
        val spaceHorizontal = 30
        // Horizontal gap between items so that the columns fill the screen width
        val spaceWidth = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(spaceHorizontal) - DensityUtils2.dp2px(itemSize) * column) / (column - 1)
        emotionRv.addItemDecoration(DecorationUtils.getDivider(spaceWidth, 8))
    }
}
