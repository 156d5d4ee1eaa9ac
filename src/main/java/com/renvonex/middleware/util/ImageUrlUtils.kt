package com.renvonex.middleware.util

import android.content.Context
import android.net.Uri
import java.math.BigDecimal
import kotlin.random.Random

/** Sized image URLs (OSS resize parameter), price text and small helpers used with them. */
object ImageUrlUtils {

    @JvmStatic
    val instance: ImageUrlUtils
        get() = this

    /** [url] asking the image server for a width of [ratio] times the screen width. */
    @JvmStatic
    fun getImageUrl(context: Context?, url: String?, ratio: Float): String =
        withWidth(url, (DensityUtils.getScreenWidth(context) * ratio).toInt())

    @JvmStatic
    fun getUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun scaleUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun getScaledUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun getScaledImageUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun getSizedImageUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun getThumbUrl(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    @JvmStatic
    fun resize(context: Context?, url: String?, ratio: Float): String = getImageUrl(context, url, ratio)

    /** [url] at the screen width, or at [width] pixels when given. */
    @JvmStatic
    @JvmOverloads
    fun getOptUrl(context: Context?, url: String?, width: Int = DensityUtils.getScreenWidth(context)): String =
        withWidth(url, width)

    private fun withWidth(url: String?, width: Int): String {
        if (url.isNullOrEmpty()) return ""
        if (!url.startsWith("http") || url.contains("x-oss-process") || width <= 0) return url
        val separator = if (url.contains('?')) '&' else '?'
        return "$url${separator}x-oss-process=image/resize,w_$width"
    }

    /** Width:height ratio read from "..._<w>x<h>..." in [url]; "1:1" when it names none. */
    @JvmStatic
    fun getImageRatio(url: String?): String {
        val match = url?.let { Regex("(\\d+)[xX*](\\d+)").findAll(it).lastOrNull() } ?: return "1:1"
        val (w, h) = match.destructured
        return if (w.toInt() > 0 && h.toInt() > 0) "$w:$h" else "1:1"
    }

    /** The query parameter [name] of [url], or "" when absent. */
    @JvmStatic
    fun getParam(url: String?, name: String): String =
        url?.let { Uri.parse(it).getQueryParameter(name) } ?: ""

    /** A price as plain text with at most two decimals and no trailing zeros: 12.50 -> "12.5". */
    @JvmStatic
    fun formatPrice(price: Any?): String {
        val value = when (price) {
            null -> return "0"
            is BigDecimal -> price
            is Float -> BigDecimal(price.toString())
            is Number -> BigDecimal(price.toString())
            else -> price.toString().trim().toBigDecimalOrNull() ?: return price.toString()
        }
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
    }

    /** A random int in [0, bound). */
    @JvmStatic
    fun nextInt(bound: Int): Int = Random.nextInt(bound)

    @JvmStatic
    fun randomInt(bound: Int): Int = nextInt(bound)
}
