/*
 * Sends a goods buy link either to a shop SDK or to a banner-style navigation fallback, and
 * formats prices for display. openChannel passes straight to openBuyUrl, which picks a branch by
 * the bean's type. The two SDK branches call BannerNavigator.navigate with buySchema and
 * buyH5Schema only when their callback reports failure, and any other type navigates at once.
 * getPrices and getPrice both drop an all-zero fraction from a Float, while getPriceInt reads an
 * Int back from a TextView and isSeller gates seller actions on the user's profile flag.
 */
package com.renvonex.zao.ui.goods

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvonex.zao.bean.GoodChannelBean
import com.renvonex.zao.utils.QuickJumpUtil
import com.welrozo.adver.AliAdUtils
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.ImageUrlUtils
import platform.base.module.config.H5Config
import com.renvonex.zao.navigation.BannerNavigator
import thirdparty.jd.open.api.JdOpenUtils

object GoodsUtils {
    /**
     * Returns the object itself, so callers can use the instance-accessor style.
     */
    val instance: GoodsUtils
        get() = this

    /** A buy link handed over by a web page (its "type" names the shop). */
    fun openChannel(mContext: Context, data: GoodChannelBean) = openBuyUrl(mContext, data)

    fun openBuyUrl(mContext: Context, data: GoodChannelBean) {
        // In the first two branches the fallback navigation runs only inside the SDK callback, so
        // it waits on the SDK's result.
        if (data.type == "京东" ) {
            JdOpenUtils.openUrl(
                mContext,
                data.buyUrl,
                object : JdOpenUtils.OpenCallback {
                    override fun onResult(open: Boolean) {
                        if (!open) {
                            BannerNavigator.navigate(data.buySchema, data.buyH5Schema, mContext)
                        }
                    }
                })
        } else if (data.type == "淘宝" && data.buyUrl != null) {
            // The link's "id" query parameter is passed to the SDK as the item id. The cast below
            // requires mContext to be an AppCompatActivity, or it throws ClassCastException.
            val uid = ImageUrlUtils.getParam(data.buyUrl, "id")
            AliAdUtils.openTaobao(
                mContext as AppCompatActivity,
                data.buyUrl,
                uid,
                object : AliAdUtils.ResultListener {
                    override fun onResult(isAdAuthorize: Boolean) {
                        if (!isAdAuthorize) {
                            BannerNavigator.navigate(
                                data.buySchema,
                                data.buyH5Schema,
                                mContext
                            )
                        }
                    }
                })
        } else {
            // This branch also handles the second shop type when buyUrl is null.
            BannerNavigator.navigate(data.buySchema, data.buyH5Schema, mContext)
        }
    }

    fun getPrices(price: Float?): ArrayList<String> {
        val prices = arrayListOf<String>()
        if (price != null) {
            // Float.toString gives text such as "12.0" or "12.5", which split turns into integer
            // and fraction parts.
            val list = price.toString().split(".")
            if (list.size == 2) {
                prices.add(list[0])
                if (list[1] != null) {
                    // zeroIndex only serves as a flag that becomes non-negative once the fraction
                    // has any non-zero digit. So 12.0f yields ["12"] and 12.5f yields ["12",
                    // ".5"].
                    var zeroIndex = -1
                    list[1].toCharArray().forEachIndexed { index, c ->
                        if (c != '0') {
                            zeroIndex = index
                        }
                    }
                    if (zeroIndex >= 0) {
                        prices.add(".${list[1]}")
                    }
                }
            } else {
                // This is reached when the text has no single dot, as with "NaN" or "Infinity".
                prices.add(price.toString())
            }
        }
        return prices
    }

    /**
     * It applies the same trimming as getPrices but joins the parts: 9.0f gives "9", 9.5f gives
     * "9.5" and null gives "0".
     */
    fun getPrice(price: Float?): String {
        return if (price != null) {
            val sb = StringBuffer()
            val list = price.toString().split(".")
            if (list.size == 2) {
                sb.append(list[0])
                if (list[1] != null) {
                    var zeroIndex = -1
                    list[1].toCharArray().forEachIndexed { index, c ->
                        if (c != '0') {
                            zeroIndex = index
                        }
                    }
                    if (zeroIndex >= 0) {
                        sb.append(".")
                        sb.append(list[1])
                    }
                }
            } else {
                sb.append(price.toString())
            }
            sb.toString()
        } else {
            "0"
        }
    }

    // Drops leading zeros (keeping the last one) before parsing the text as an Int
    fun getPriceInt(view: TextView?): Int? {
        if (view != null) {
            // Null text counts as length 0, so empty or null text returns null rather than 0.
            val priceLen: Int = if (view.text?.toString()?.length == null) 0 else {
                view.text.toString().length
            }
            if (priceLen > 0) {
                // It records the index of the last zero in the leading run, and the loop stops at
                // the first other character.
                var zeroIndex = -1
                var variable = view.text.toString()
                for ((index, c) in view.text.toString().withIndex()) {
                    if (c == '0') {
                        zeroIndex = index
                    } else if (c != '0') {
                        break
                    }
                }
                if ((zeroIndex >= 0) && (zeroIndex < variable.length - 1)) {
                    variable = variable.substring(zeroIndex)
                } else if (zeroIndex == variable.length - 1) {
                    variable = ""
                }
                return if (!TextUtils.isEmpty(variable)) {
                    variable.toInt()
                } else {
                    0
                }
            }
        }
        return null
    }

    fun isSeller(activity: AppCompatActivity): Boolean {
        val userInfo = UserManager.getUserInfo()
        // A missing profile or a null seller flag counts as a seller, and only an explicit false
        // shows the prompt.
        val isSeller = if (userInfo == null) true else (userInfo.seller != false)
        if (!isSeller) {
            // The confirm action opens the retailers home page on the H5 host and cancel does
            // nothing. The method returns false without waiting for the dialog.
            QuickJumpUtil.openConfirmDlg(
                activity.supportFragmentManager,
                "您还不是卖家",
                "申请成为造物卖家后可随时发布商品\n平台担保、交易更安全",
                "成为卖家",
                "取消",
                {
                    ActivityNavigator.Router.openUrl(
                        activity,
                        H5Config.getH5Host() + "/retailers/home",
                        ""
                    )
                },
                {}
            )
        }
        return isSeller
    }
}
