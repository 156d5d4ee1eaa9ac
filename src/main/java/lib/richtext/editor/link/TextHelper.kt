/*
 * Finds web addresses in a text with the platform's WEB_URL pattern and covers each match with a
 * clickable span that colors it and reports its address.
 */
package lib.richtext.editor.link

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View

/** Turns the web addresses of a text into tappable links. */
object TextHelper {
    @JvmStatic
    fun parseLinks(text: CharSequence, color: Int, listener: LinkClickListener?): CharSequence {
        val spannable = SpannableString(text)
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            // Captured by this match's span, so a tap reports the address of that match.
            val url = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onLinkClick(url)
                }

                // Without calling super, the link gets this color but not ClickableSpan's default
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                }
            }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
