/*
 * Binds a RichEditCardInfo onto an already inflated card layout. It loads the image, builds a
 * title with a leading type icon, fills the price and description fields, and wires the delete and
 * item clicks. All work happens in setData, which reads cardInfo at every step, so cardInfo must
 * be assigned first. Each call sets shared views back to visible before hiding them per card type,
 * so the same view can be bound again. The isArticle flag switches seckill cards to a separate
 * style with its own status label and countdown, and skips the delete button wiring.
 */
package com.zw.richeditor.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.widget.span.DrawableSpan
import com.bumptech.glide.Glide
import com.zw.richeditor.R
import com.zw.richeditor.bean.RichEditCardInfo
import com.zw.richeditor.util.ViewUtils
import com.zw.richeditor.util.constant.CardType

/**
 * Passing a null context throws at construction, because of the non-null assertion handed to
 * FrameLayout.
 */
class DataCardViewGroup @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) :
        FrameLayout(context!!, attrs, defStyle) {
    /**
     * Must be set before setData is called; every read in setData asserts that it is non-null.
     */
    var cardInfo: RichEditCardInfo? = null


    /**
     * Looks up its child views by id, so the card layout must already be inflated into this group;
     * any view used below without a safe call throws if its id is missing.
     */
    fun setData(
        canEdit: Boolean,
        onDeletClick: (() -> Unit)?,
        onItemClick: (() -> Unit)?,
        isArticle: Boolean //特殊样式 圈子秒杀使用
    ) {
        val goodsIconIv = findViewById<ImageView>(R.id.goodsIconIv)
        val goTv = findViewById<TextView>(R.id.goTv)
        val goToIv = findViewById<View>(R.id.goToIv)
        val goodsNameTv = findViewById<TextView>(R.id.goodsNameTv)
        val showCurrencyTv = findViewById<TextView>(R.id.showCurrencyTv)
        val showGoodsPriceTv = findViewById<TextView>(R.id.showGoodsPriceTv)
        val prePriceSign = findViewById<TextView>(R.id.prePriceSign)
        val prePriceTv = findViewById<TextView>(R.id.prePriceTv)
        val descriptTv = findViewById<TextView>(R.id.descriptTv)
        val statusIv = findViewById<TextView>(R.id.statusIv)
        val artStatusTv = findViewById<TextView>(R.id.artStatusTv)
        val flashLayout = findViewById<View>(R.id.flashLayout)
        val parentLayout = findViewById<View>(R.id.parentLayout)
        val goodsLayout = findViewById<View>(R.id.goodsLayout)
        val timerLayout = findViewById<GoodCardTimerLayout>(R.id.timerLayout)
        val cardCloseView = findViewById<View>(R.id.card_close)

        // Images load only when the context is an Activity that is not destroyed; otherwise the
        // icon keeps what it showed before. Topic and article cards load picUrl, and every other
        // type loads goodsImg.
        if (context is Activity && !(context as Activity).isDestroyed) {
            if (cardInfo!!.cardType == CardType.topic() || cardInfo!!.cardType == CardType.article()) Glide.with(
                context
            ).load(cardInfo!!.picUrl).into(goodsIconIv) else {
                Glide.with(
                    context
                ).load(cardInfo!!.goodsImg).into(goodsIconIv)
            }
        }
        goTv.visibility = View.VISIBLE
        goToIv.visibility = View.VISIBLE
        // Card types matched by no branch keep goTv visible with the text it already had.
        when {
            cardInfo!!.cardType == CardType.topic() -> {
                goTv.text = "去开抽"
            }
            cardInfo!!.cardType == CardType.lottery() -> {
                goTv.text = "去抽奖"
            }
            cardInfo!!.cardType == CardType.seckill() -> {
                goTv.text = "去秒杀"
            }
            cardInfo!!.cardType == CardType.purchase() -> {
                goTv.text = "去购买"
            }
            cardInfo!!.cardType == CardType.article() -> {
                goTv.visibility = View.GONE
                goToIv.visibility = View.GONE
            }
        }

        // Topic cards and the final else branch fall back to an empty builder when their name is
        // empty; article cards wrap title directly.
        val ssb = if (cardInfo!!.cardType == CardType.topic()) {
            if (TextUtils.isEmpty(cardInfo!!.topicName)) {
                SpannableStringBuilder()
            } else {
                SpannableStringBuilder(cardInfo!!.topicName)
            }
        } else if (cardInfo!!.cardType == CardType.article()) {
            SpannableStringBuilder(cardInfo!!.title)
        } else {
            if (TextUtils.isEmpty(cardInfo!!.goodsName)) {
                SpannableStringBuilder()
            } else {
                SpannableStringBuilder(cardInfo!!.goodsName)
            }
        }

        // Each matching branch prepends a placeholder character and a space, then picks an icon.
        // The span below covers only index 0 to 1, so the icon replaces that placeholder. For
        // example, a lottery card named Shoes becomes "a Shoes", with the icon drawn over the "a".
        var drawable: Drawable? = null
        when {
            cardInfo!!.cardType == CardType.topic() -> {
                ssb.insert(0, "a ")
                drawable = context.getDrawable(R.drawable.bb_editor_icon_zws)
            }
            cardInfo!!.cardType == CardType.lottery() -> {
                ssb.insert(0, "a ")
                drawable = context.getDrawable(R.drawable.bb_editor_icon_cj)

            }
            // Seckill cards in the article style get no icon and no placeholder.
            cardInfo!!.cardType == CardType.seckill() && !isArticle -> {
                ssb.insert(0, "a ")
                drawable = context.getDrawable(R.drawable.bb_editor_icon_splash)
            }
            // A purchase card whose priceChannel is null, or is not 1, 2, 3 or 5, gets no icon;
            // the safe calls let a null channel fall through.
            cardInfo!!.cardType == CardType.purchase() -> {
                when {
                    cardInfo?.priceChannel == 1 -> {
                        ssb.insert(0, "a ")
                        drawable = context.getDrawable(R.drawable.bb_editor_icon_zy)
                    }
                    cardInfo?.priceChannel == 2 -> {
                        ssb.insert(0, "a ")
                        drawable = context.getDrawable(R.drawable.bb_editor_icon_box)
                    }
                    cardInfo?.priceChannel == 3 -> {
                        ssb.insert(0, "a ")
                        drawable = context.getDrawable(R.drawable.bb_editor_icon_c2c)
                    }
                    cardInfo?.priceChannel == 5 -> {
                        ssb.insert(0, "a ")
                        drawable = context.getDrawable(R.drawable.bb_tag_merchant_icon)
                    }
                }
            }
        }

        // Sets the bounds to the drawable's minimum size, because a drawable with default bounds
        // has zero size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val mDrawableSpan = DrawableSpan(drawable)
            //应用到文本上
            ssb.setSpan(mDrawableSpan, 0, 1, 1)
        }

        goodsNameTv.text = ssb
        // All four price views are reset to visible first, so a view rebound after an article card
        // shows its prices again.
        showCurrencyTv.visibility = View.VISIBLE
        showGoodsPriceTv.visibility = View.VISIBLE
        prePriceSign.visibility = View.VISIBLE
        prePriceTv.visibility = View.VISIBLE
        when {
            // Lottery cards show a fixed 0 in the main price field and the formatted goodsPrice in
            // the second one; topic, seckill and purchase cards show a single formatted price.
            cardInfo!!.cardType == CardType.lottery() -> {
                showGoodsPriceTv.text = "0"
                prePriceTv.text = ImageUrlUtils.formatPrice(cardInfo?.goodsPrice)
            }
            cardInfo!!.cardType == CardType.topic() -> {
                showGoodsPriceTv.text = ImageUrlUtils.formatPrice(cardInfo?.topicPrice)
                prePriceSign.visibility = View.GONE
                prePriceTv.visibility = View.GONE
            }
            cardInfo!!.cardType == CardType.seckill() -> {
                showGoodsPriceTv.text = ImageUrlUtils.formatPrice(cardInfo?.goodsPrice)
                prePriceSign.visibility = View.GONE
                prePriceTv.visibility = View.GONE
            }
            cardInfo!!.cardType == CardType.purchase() -> {
                showGoodsPriceTv.text = ImageUrlUtils.formatPrice(cardInfo?.goodsPrice)
                prePriceSign.visibility = View.GONE
                prePriceTv.visibility = View.GONE
            }
            cardInfo!!.cardType == CardType.article() -> {
                showCurrencyTv.visibility = View.GONE
                showGoodsPriceTv.visibility = View.GONE
                prePriceSign.visibility = View.GONE
                prePriceTv.visibility = View.GONE
            }
            else -> {
            }
        }
        if (cardInfo!!.cardType == CardType.article()) {
            descriptTv.text = cardInfo!!.content
            descriptTv.visibility = View.VISIBLE
        } else {
            descriptTv.visibility = View.GONE
        }
        // Only the seckill article style shows the flash layout. The background change targets
        // goodsLayout in that style and parentLayout otherwise, and the safe calls tolerate
        // layouts that lack these views.
        if (cardInfo!!.cardType == CardType.seckill() && isArticle) {//秒杀特殊处理
            goodsLayout?.setBackgroundResource(R.color.translate)
            flashLayout?.visibility = View.VISIBLE
        } else {
            parentLayout?.setBackgroundResource(R.color.translate)
            flashLayout?.visibility = View.GONE
        }
        // For seckill cards this status text may be overridden further down.
        if (!TextUtils.isEmpty(cardInfo!!.status)) {
            statusIv.text = cardInfo!!.status
            statusIv.visibility = View.VISIBLE
        } else {
            statusIv.visibility = View.GONE
        }
        // In the article style the close view keeps its current visibility and gets no click
        // listener.
        if (!isArticle) {// 普通样式的
            if (canEdit) {
                cardCloseView.visibility = View.VISIBLE
            } else {
                cardCloseView.visibility = View.GONE
            }
            cardCloseView.setOnClickListener(DeleteClickListener(onDeletClick))
        }
        // A null onItemClick leaves the card clickable, but a click then does nothing.
        setOnClickListener(ItemClickListener(onItemClick))

        if (cardInfo!!.cardType == CardType.seckill()) {//如果是秒杀
            // The article-style seckill hides both status labels and starts the countdown only
            // when countDown is positive; the trailing block shows artStatusTv when the timer
            // invokes it.
            if (isArticle) {//秒杀单独样式
                artStatusTv.visibility = View.GONE
                statusIv.visibility = View.GONE
                Log.e("jdoe", "bbs article")
                if (cardInfo!!.countDown > 0) {
                    timerLayout.initCountDown(
                        cardInfo!!.countDown,
                        R.color.color_ff6434,
                        "距开始还有",
                        11f
                    ) {
                        artStatusTv.visibility = View.VISIBLE
                        artStatusTv.text = "进行中"
                    }
                } else {
                    // When countDown is zero or less, the status text goes into artStatusTv; both
                    // labels stay hidden when status is empty.
                    if (!TextUtils.isEmpty(cardInfo!!.status)) {
                        artStatusTv.visibility = View.VISIBLE
                        artStatusTv.text = cardInfo!!.status
                    }
                }

            } else {//普通样式
                Log.e("jdoe", "bbs")
                // The normal style calls initCountDown whatever countDown is. It then reads the
                // timer's visibility right away to decide whether statusIv shows, and the trailing
                // block shows statusIv again when the timer invokes it.
                timerLayout.initCountDown(cardInfo!!.countDown, R.color.white, null, 10f) {
                    statusIv.visibility = View.VISIBLE
                    statusIv.text = "进行中"
                }
                if (timerLayout.visibility == View.VISIBLE) {
                    statusIv.visibility = View.GONE
                } else {
                    statusIv.visibility = View.VISIBLE

                }
            }


        }
        ViewUtils.setHitSlop(goodsIconIv, 2 * 2)
    }

    /**
     * Holds the delete callback; a null callback makes the click a no-op.
     */
    internal class DeleteClickListener(var callback: (() -> Unit)?) :
        OnClickListener {
        override fun onClick(v: View) {
            callback?.invoke()

        }
    }

    /**
     * Holds the item callback for the whole card in the same way; a null callback makes the click
     * a no-op.
     */
    internal class ItemClickListener(var callback: (() -> Unit)?) : OnClickListener {
        override fun onClick(v: View) {
            callback?.invoke()

        }
    }
}
