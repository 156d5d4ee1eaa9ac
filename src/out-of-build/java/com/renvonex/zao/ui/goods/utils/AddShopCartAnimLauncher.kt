/*
 * Plays an add-to-cart effect. A circular copy of the goods' first head picture grows, then
 * shrinks while flying onto a target view, and the target bounces before a callback runs.
 * startAnim creates two property animators for the target, loads the picture and records both
 * views' screen positions. It then chains three stages through end listeners: a 200 ms view
 * scale-up, a 300 ms combined scale-down and move, and a 100 ms drop followed by a 100 ms rise of
 * the target. The coordinate fields and both animators are shared between startAnim and those
 * listeners, and releaseAnim runs on stop once this is registered as a lifecycle observer.
 */
package com.renvonex.zao.ui.goods.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.detail.GoodsViewModel
import com.bumptech.glide.request.RequestOptions
import image.base.core.loader.glide.GlideHelper

/**
 * animImg is the flying picture, relaviewImg the destination that bounces, and animFunc runs once
 * the bounce has finished.
 */
class AddShopCartAnimLauncher(
    val animImg: ImageView,
    val relaviewImg: ViewGroup,
    val viewModel: GoodsViewModel?,
    val animFunc: (() -> Unit)?
) : LifecycleObserver {
    /**
     * Recreated on every startAnim call, so the listeners added in the final stage attach to fresh
     * instances rather than accumulating.
     */
    private var downAnim: ObjectAnimator? = null
    private var upAnim: ObjectAnimator? = null

    private var relaviewImgX = 0 // 目的地x坐标
    private var relaviewImgY = 0 // 目的地Y坐标
    /**
     * Set by a runnable posted from startAnim rather than in the call itself, and read only in the
     * second stage.
     */
    private var animImgX = 0 // 源图x坐标
    private var animImgY = 0 // 源图Y坐标

    /**
     * Stops the view animation on animImg and cancels whichever bounce animator is still running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun releaseAnim() {
        animImg.clearAnimation()
        if (upAnim?.isRunning == true) {
            upAnim?.cancel()
        }
        if (downAnim?.isRunning == true) {
            downAnim?.cancel()
        }
    }

    /**
     * Needs a view model with at least one head picture; otherwise it creates the animators, makes
     * animImg visible and returns without animating.
     */
    fun startAnim() {
        if (animImg.context == null) return
        // Each animator moves relaviewImg 27 px down or up and back to rest, so the target ends
        // where it started.
        downAnim = ObjectAnimator.ofFloat(relaviewImg, "translationY", 0f, 27f, 0f)
        upAnim = ObjectAnimator.ofFloat(relaviewImg, "translationY", 0f, -27f, 0f)
        animImg.visibility = View.VISIBLE
        if (viewModel?.o()?.goodInfo?.headPics.isNullOrEmpty()) return
        //设置图片加载
        val headPic = viewModel?.o()?.goodInfo?.headPics?.get(0) ?: return
        // Every step is a null-safe call, so a null result anywhere in the chain skips the load
        // without error; the circle crop makes the flying image round.
        GlideHelper.with(animImg.context)
            ?.load(headPic)
            ?.placeholder(R.color.alivc_common_bg_transparent)
            ?.apply(RequestOptions.circleCropTransform())
            ?.into(animImg)

        // 获取待添加的View坐标
        animImg.post(object : Runnable {
            // Posting defers reading animImg's position until the view's queue runs this, whereas
            // the destination position below is read straight away.
            override fun run() {

                val location = IntArray(2)
                animImg.getLocationOnScreen(location)
                animImgX = location[0]
                animImgY = location[1]
            }
        })

        //获取目的地坐标
        val location = IntArray(2)
        relaviewImg.getLocationOnScreen(location)
        relaviewImgX = location[0]
        relaviewImgY = location[1]

        //开启动画
        animImg.clearAnimation()

        /*******************第一段动画，放大************************/
        val animationSet = ScaleAnimation(
            1.0f,
            1.5f,
            1.0f,
            1.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // Keeps the 1.5x size after the 200 ms, so the second stage can start from 1.5 without a
        // visible jump.
        animationSet.fillAfter = true // 动画执行完后是否停留在执行完的状态
        animationSet.duration = 200 // 动画的执行时间
        animImg.startAnimation(animationSet)

        /******************第一段动画结束后，执行第二段动画(组合动画)***************************************/ // 动画的执行和属性设置
        // 此处是视图动画

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // Starts only when the scale-up ends, and is the first code to read animImgX and
            // animImgY.
            override fun onAnimationEnd(animation: Animation?) {
                //执行第二段动画
                animImg.clearAnimation()
                //第一段动画执行完再执行第二段动画
                val scaleAnimation = ScaleAnimation(
                    1.5f,
                    0.3f,
                    1.5f,
                    0.3f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                scaleAnimation.duration = 300 // 动画的执行时间
                // 平移到目的地位置
                val translateAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.ABSOLUTE,
                    -(animImgX + animImg.width / 2 - relaviewImgX - relaviewImg.width / 2).toFloat(),
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.ABSOLUTE,
                    -(animImgY + animImg.height / 2 - relaviewImgY - relaviewImg.height / 2).toFloat()
                )
                // The end offset is the gap between the two views' centres. With animImg at x 100
                // and width 60 (centre 130), and relaviewImg at x 300 and width 40 (centre 320),
                // toX is -(130 - 320) = 190 px, moving the picture right onto the target. Y is
                // computed the same way.
                translateAnimation.duration = 300 // 动画的执行时间

                // Passing true makes the set's AccelerateInterpolator apply to both children, and
                // the set's 300 ms duration overrides theirs.
                val animationSet = AnimationSet(true)
                animationSet.addAnimation(scaleAnimation)
                animationSet.addAnimation(translateAnimation)
                animationSet.duration = 300 // 动画的执行时间
                // The move does not persist after it ends; the end listener below sets the picture
                // to GONE anyway.
                translateAnimation.fillEnabled = false //true即：设置了setFillAfter(true)，移动后就停在最后，否则 重置到初始位置
                translateAnimation.fillAfter =
                    false //true即：设置了setFillAfter(true)，移动后就停在最后，否则 重置到初始位置
                //如果是true，则是上一个动画结束位置继续执行下一个

                // 设置动画执行器执行动画的速度  先慢后快
                animationSet.interpolator = AccelerateInterpolator()

                //启动第二段动画
                animImg.startAnimation(animationSet)

                //组合动画中第二段动画执行结束
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // Hides the flying picture and starts the bounce. downAnim runs for 100 ms,
                    // its end listener starts upAnim for 100 ms, and upAnim's listener then
                    // invokes animFunc.
                    override fun onAnimationEnd(animation: Animation?) {
                        animImg.visibility = View.GONE
                        // 目的地上下跳动
                        downAnim?.duration = 100
                        upAnim?.duration = 100
                        downAnim?.interpolator = LinearInterpolator()
                        upAnim?.interpolator = LinearInterpolator()
                        downAnim?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                upAnim?.start()
                            }
                        })
                        upAnim?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                if (upAnim?.isRunning == true) {
                                    upAnim?.cancel()
                                }
                                if (downAnim?.isRunning == true) {
                                    downAnim?.cancel()
                                }
                                // Only reached after the rise finishes, making it the final step
                                // of the chain that startAnim sets up.
                                animFunc?.invoke()
                            }
                        })
                        downAnim?.start()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

}
