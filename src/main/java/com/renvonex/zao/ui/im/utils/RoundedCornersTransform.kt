/*
 * Glide transformation that centre-crops a bitmap and paints it through a clamped shader as a
 * round rectangle into a pooled ARGB bitmap, then squares the chosen corners again. The radius and
 * corner flags feed the disk cache key, equals and hashCode, so setNeedCorner must be called
 * before the transform is given to Glide.
 */
package com.renvonex.zao.ui.im.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops to the target size and rounds the corners chosen with [setNeedCorner]
 * (all four by default) by [radius] pixels.
 */
class RoundedCornersTransform(context: Context, private val radius: Float) : BitmapTransformation() {

    /**
     * Lets an Int radius be passed; 8 becomes 8f.
     */
    constructor(context: Context, radius: Int) : this(context, radius.toFloat())

    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean): RoundedCornersTransform {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
        return this
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        // The result needs an alpha channel so the rounded-off corners stay transparent.
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Square off the corners that are not to be rounded.
        if (!leftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        // Each square repaints a radius-by-radius corner from the same shader. For a 200×100
        // result with radius 20 and rightTop false, it covers x from 180 to 200 and y from 0 to
        // 20.
        if (!rightTop) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!leftBottom) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Every field that changes the output is in the key, so transforms set up differently do
        // not share cached bitmaps.
        messageDigest.update("$ID$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransform && other.radius == radius && other.leftTop == leftTop &&
            other.rightTop == rightTop && other.leftBottom == leftBottom && other.rightBottom == rightBottom

    /**
     * Built from the same fields that equals compares, so equal transforms hash alike.
     */
    override fun hashCode(): Int =
        ID.hashCode() * 31 + radius.hashCode() * 16 + listOf(leftTop, rightTop, leftBottom, rightBottom).hashCode()

    private companion object {
        const val ID = "com.renvonex.zao.ui.im.utils.RoundedCornersTransform"
    }
}
