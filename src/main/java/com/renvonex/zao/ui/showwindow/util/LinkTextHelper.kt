/*
 * Sets a TextView's text and appends a clickable label when a link is present. bind is the same
 * call under another name.
 */
package com.renvonex.zao.ui.showwindow.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.renvonex.zao.navigation.BannerNavigator

/** Shows a post's text; with a [link], a "查看链接" after the text opens it. */
object LinkTextHelper {
    fun setLinkText(textView: TextView, text: String?, link: String?) {
        // A null or empty link gives plain text with no span or movement method. A null text
        // becomes empty.
        if (link.isNullOrEmpty()) {
            textView.text = text ?: ""
            return
        }
        val span = SpannableStringBuilder(text ?: "").append(" ")
        // start is read after the space, so only the label is clickable; for example, text "ab"
        // gives "ab " and start 3.
        val start = span.length
        span.append("查看链接")
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BannerNavigator.navigate(link, widget.context)
            }
        }, start, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = span
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun bind(textView: TextView, text: String?, link: String?) = setLinkText(textView, text, link)
}
