/*
 * Lets the user set one consignment price for a list of box order items passed in through the host
 * activity's intent, and shows a fee breakdown that the view model recomputes on each price edit.
 * onViewCreated reads the extras, ends the page if the list is empty, and asks the view model for
 * fees at price 0. It then rebuilds paramLayout from each sellFees emission and wires the price
 * field, the confirm switch and the sell button. inputPrice and isConfirmSel are the shared state:
 * the text watcher, toggleConfirm and the sell click all read them. When isBook is set, labels
 * change and a row is drawn for each stage in bookStageList.
 */
package com.renvonex.zao.ui.goods.box

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.renvonex.zao.R
import com.renvonex.zao.bean.BookStageList
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.ui.goods.GoodsUtils

import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.utils.dp
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.middleware.util.PriceInputFilter
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment

import kotlinx.android.synthetic.main.bb_box_sell_layout.*

import java.text.DecimalFormat

class ConsignInputPriceFragment : BViewModelFragment<BoxMainViewModel>() {
    override val layoutId: Int
        get() = R.layout.bb_box_sell_layout

    /**
     * Parsed from priceEt on every edit and set back to null when the trimmed text is empty. The
     * sell button's look and the final submit both depend on it being greater than zero.
     */
    var inputPrice: Float? = null
    /**
     * Assigned in onViewCreated from the required "goodsList" extra. Only its first element
     * supplies the header's image, name and price, while its size fills countTv.
     */
    lateinit var goodsList: ArrayList<BoxOrderItem>
    var isBook: Boolean = false

    /**
     * Starts false, so the sell button stays disabled until the user turns the switch on.
     */
    var isConfirmSel = false

    fun updateConfirmImg() {
        if (isConfirmSel) {
            confirmImg.setImageResource(R.drawable.bb_icon_switch_on_orange)
        } else {
            confirmImg.setImageResource(R.drawable.bb_icon_switch_off_orange)
        }
    }

    fun isConfirmChecked(): Boolean {
        return isConfirmSel
    }

    /**
     * Flips the switch and re-evaluates the button. A null price counts as -1, so with no price
     * entered the button stays disabled even when the switch is turned on.
     */
    fun toggleConfirm() {
        isConfirmSel = !isConfirmSel
        updateConfirmImg()
        if (isConfirmChecked() && (inputPrice ?: -1F) > 0) {
            setSellEnabled(true)
        } else {
            setSellEnabled(false)
        }

    }

    /**
     * Changes only the button's colours and background, not its clickability, so the click handler
     * below repeats the price and confirm checks itself.
     */
    fun setSellEnabled(enable: Boolean) {
        if (enable) {
            toSell.setTextColor(ColorUtils.getColor(mContext, R.color.white))
            toSell.setBackgroundResource(R.drawable.shape_buy_common_btn)
        } else {
            toSell.setTextColor(ColorUtils.getColor(mContext, R.color.color_999999))
            toSell.setBackgroundResource(R.drawable.bb_shape_unclickable_gray_20)
        }
    }

    override fun onErrorClick() {

    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        goodsList =
            mActivity?.intent?.getSerializableExtra("goodsList") as ArrayList<BoxOrderItem>
        val bookStageList =
            mActivity?.intent?.getSerializableExtra("bookStageList") as? ArrayList<BookStageList>
        isBook = mActivity?.intent?.getBooleanExtra("isBook", false)
            ?: false
        // Returning here keeps the later goodsList[0] reads from running on an empty list.
        if (goodsList.isEmpty()) {
            finishPage()
            return
        }
        // Requests fees at price 0 so the breakdown can be shown before the user types anything.
        viewModel.updateSellFee(0f, goodsList)

        // Each emission clears paramLayout and inflates one row per fee bean, so rows never pile
        // up across price changes. A null list leaves the layout empty.
        viewModel.sellFees.observe(this, {
            //更新参数
            paramLayout.removeAllViews()
            it?.let {
                for (sellFeeBean in it) {
                    val item = LayoutInflater.from(mActivity)
                        .inflate(R.layout.bb_box_sell_param_item, paramLayout, false)
                    paramLayout.addView(item)
                    item.run {
                        val titleTv = findViewById<TextView>(com.welrozo.pay.R.id.titleTv)
                        val valueTv = findViewById<TextView>(R.id.valueTv)
                        titleTv.text = sellFeeBean.name
                        valueTv.text = sellFeeBean.value

                        // Rows of type 2 use 15sp and 17sp bold dark text. Every other type uses
                        // 13sp grey titles and 12sp normal values.
                        when (sellFeeBean.type) {
                            2 -> {
                                titleTv.textSize = 15f
                                titleTv.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity,
                                        R.color.color_1E1E1E
                                    )
                                )
                                valueTv.textSize = 17f
                                valueTv.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity,
                                        R.color.color_1E1E1E
                                    )
                                )
                                valueTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }
                            else -> {
                                titleTv.textSize = 13f
                                titleTv.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity,
                                        R.color.color_999999
                                    )
                                )
                                valueTv.textSize = 12f
                                valueTv.setTextColor(
                                    ContextCompat.getColor(
                                        mActivity,
                                        R.color.color_1E1E1E
                                    )
                                )
                                valueTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        }
                    }
                }
            }
        })

        // The input filter is installed before the watcher, so the watcher only sees text the
        // filter has let through.
        priceEt.filters = arrayOf(PriceInputFilter())
        priceEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable disables selling and hides the fee rows, but inputPrice keeps
                // its previous value.
                if (s == null) {
                    setSellEnabled(false)
                    paramLayout.visibility = View.GONE
                } else {
                    val priceStr = s.toString().trim()
                    // An empty field clears inputPrice and disables selling but leaves
                    // paramLayout's visibility as it was.
                    if (TextUtils.isEmpty(priceStr)) {
                        inputPrice = null
                        setSellEnabled(false)
                    } else {
                        paramLayout.visibility = View.VISIBLE
                        var processPrice = priceStr
                        // A leading dot is padded so it parses. For example, ".5" becomes "0.5",
                        // which gives 0.5f.
                        if (priceStr.startsWith(".")) {
                            processPrice = "0" + priceStr
                        }
                        inputPrice = processPrice.toFloat()
                        inputPrice?.let {
                            // Each parsed price triggers a fee recompute, which reaches the
                            // sellFees observer above and redraws the rows.
                            viewModel.updateSellFee(it, goodsList)

                            // This is the same rule as toggleConfirm: a positive price together
                            // with the switch on. For example, 0.0 keeps the button disabled.
                            if (isConfirmChecked() && it > 0) {
                                setSellEnabled(true)
                            } else {
                                setSellEnabled(false)
                            }
                        }
                    }
                }

                // An empty field shows the hint at 14sp normal. Any typed text switches the field
                // to 28sp bold.
                if (s == null || TextUtils.isEmpty(s)) {
                    priceEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    priceEt.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    priceEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                    priceEt.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

        })

        GlideProvider.getRequestManager(mActivity)
            ?.load(goodsList[0].goodsUrl)
            ?.into(logoIv)

        shopNameTv.text = goodsList[0].goodsName
        // Flash-sale items show the flash price and a shortcut that fills it into priceEt.
        if (goodsList[0].isSupportFlashSale) {
            goodsPriceTv.text = DecimalFormat("0.00").format(goodsList[0].flashSalePrice)

            splashTipTv.visibility = View.VISIBLE
            setSplashPriceTv.visibility = View.VISIBLE
            // setText goes through the same TextWatcher path, so filling the price also updates
            // inputPrice, the fees and the button state.
            setSplashPriceTv.setOnClickListener {
                priceEt.setText(
                    GoodsUtils.getPrice(goodsList[0].flashSalePrice)
                )
            }

        } else {
            // Both branches format the price with two decimals. For example, 12.5 is shown as
            // "12.50".
            goodsPriceTv.text = DecimalFormat("0.00").format(goodsList[0].originPrice)
        }


        countTv.text = goodsList.size.toString()

        //上架
        toSell.setOnClickListener {
            // Checks run in this order: price first, then the switch. A null price is treated as 0
            // here, so it shows the price toast.
            if ((inputPrice ?: 0F) <= 0) {
                ToastUtil.show(context, "请输入商品定价")
                return@setOnClickListener
            }
            if (!isConfirmSel) {
                ToastUtil.show(context, "请阅读并同意次元仓使用须知")
                return@setOnClickListener
            }
            // The callback sets RESULT_OK on the activity and finishes the page only on success.
            // On failure it shows the returned tip, and the user stays on the page.
            inputPrice?.let { price ->
                viewModel?.submit(price, id, goodsList) { succeed, tip ->
                    if (succeed) {
                        mActivity.setResult(Activity.RESULT_OK)
                        finishPage()
                    } else {
                        ToastUtil.show(mActivity, tip)
                    }
                }
                // 埋点统计
                StatisticsHelper.trackSellPublish(
                    goodsList[0].goodsId,
                    goodsList[0].goodsName,
                    inputPrice,
                    goodsList.size,
                    if (isBook) "转单发布" else "正常发布"
                )
            }
        }

        boxSellRule.setOnClickListener {
            ActivityNavigator.navigate(mContext, RouteConstants.booksExplainUrl())
        }

        confirmImg.setOnClickListener {
            toggleConfirm()
        }
        confirmTxt.setOnClickListener {
            toggleConfirm()
        }

        // Sets the initial disabled look, since no price is entered and the switch is off.
        setSellEnabled(false)

        // Book mode relabels the header and price fields, hides the flash-sale tip and shows
        // processLayout with one row per stage.
        if (isBook) {
            headerLayout.setTitle("预售转单")
            priceTitle.text = "预售总价"
            splashTipTv.visibility = View.GONE
            priceTitleTv.text = "预售定金订单"
            priceEt.hint = "转让价格不包含尾款"
            processLayout.visibility = View.VISIBLE


            bookStageList?.let {
                for (i in it.indices) {
                    val stage = it[i]
                    val item = LayoutInflater.from(mContext)
                        .inflate(R.layout.bb_order_book_stage_item, processLayout, false)
                    processLayout.addView(item)
                    item?.findViewById<TextView>(R.id.contentTv)?.text =
                        "${stage.stageName} ¥${stage.stagePrice}"
                    // The first row hides its upper divider and the last row hides its lower one.
                    // With a single stage, only the i == 0 branch runs, so that row keeps its
                    // lower divider.
                    if (i == 0) {
                        item?.findViewById<View>(R.id.divider_up)?.visibility = View.GONE
                    } else if (i == it.size - 1) {
                        item?.findViewById<View>(R.id.divider_down)?.visibility = View.GONE
                    }

                    // The stage with status 1 gets highlighted text. Its icon is resized to 11dp
                    // with no left margin and given the current-stage drawable.
                    if (stage.status == 1) {
                        //当前期数
                        item?.findViewById<TextView>(R.id.contentTv)?.setTextColor(
                            ColorUtils.getColor(
                                mContext,
                                R.color.color_FFFF6434
                            )
                        )

                        item?.findViewById<ImageView>(R.id.iconIv)?.run {
                            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.leftMargin = 0
                            layoutParams.width = 11.dp
                            layoutParams.height = 11.dp
                            setBackgroundResource(R.drawable.bb_order_service_process_cur_icon)
                        }
                    }
                }
            }

        }
    }
}
