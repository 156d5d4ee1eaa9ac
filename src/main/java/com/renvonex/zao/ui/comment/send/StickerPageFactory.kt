/*
 * Builds the emotion page for a pager position from the dialog's sticker list. When an entry
 * exists at that position, it is passed as a serializable argument. A click on that page sends the
 * chosen sticker and switches the dialog back to text input with the keyboard.
 */
package com.renvonex.zao.ui.comment.send

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvonex.zao.ui.emotion.EmotionFragment
import java.io.Serializable

/**
 * Des: 按位置创建表情页
 */
class StickerPageFactory(private val dialog: CommentSendDialog) : (Int) -> Fragment? {
    override fun invoke(pos: Int): Fragment? {
        // A null list or an out-of-range position falls to the else branch, which gives a fragment
        // with no arguments.
        return if (dialog.getStickerList()?.getOrNull(pos) != null) {
            // bundle数据
            val fragmentBundle = Bundle()
            fragmentBundle.putSerializable(
                "strickers",
                (dialog.getStickerList()!![pos] as Serializable)
            )
            EmotionFragment().apply {
                itemClickFun = { sticker, sendEmoji ->
                    dialog.sendEmotion(sticker.image, sendEmoji)
                    dialog.setLoading(false)
                    dialog.setKeyboardVisible(true)
                    dialog.setTextInputVisible(true)
                    dialog.setEmotionLayoutVisible(false)
                }
                arguments = fragmentBundle
            }
        } else EmotionFragment()
    }
}
