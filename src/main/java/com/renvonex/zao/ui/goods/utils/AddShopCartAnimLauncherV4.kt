/*
 * Plays an add-to-cart animation: the goods' first head picture grows on animImg, then shrinks
 * while flying onto relaviewImg, and relaviewImg then bounces. startAnim runs the chain, and each
 * stage starts from the previous stage's end listener: a 200 ms scale-up, then a 300 ms shrink and
 * move, then a 100 ms downward bounce and a 100 ms upward bounce. The screen positions read at the
 * start are kept in fields until the flight stage computes its target. releaseAnim runs on ON_STOP
 * when registered as a lifecycle observer and cancels whatever is still running. animFunc runs
 * after the last bounce ends.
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
import com.renvonex.zao.ui.goods.detailV4.GoodsViewModelV4
import com.bumptech.glide.request.RequestOptions
import com.renvonex.middleware.image.loader.GlideProvider

class AddShopCartAnimLauncherV4(
    val animImg: ImageView,
    val relaviewImg: ViewGroup,
    val viewModel: GoodsViewModelV4?,
    val animFunc: (() -> Unit)?
) : LifecycleObserver {

    /**
     * Both animators are created anew on every startAnim call, so each run gets fresh listeners;
     * releaseAnim shares them so it can cancel a running bounce.
     */
    private var downAnim: ObjectAnimator? = null
    private var upAnim: ObjectAnimator? = null
    /**
     * Screen coordinates of each view's top-left corner, filled in by startAnim and read only by
     * the flight stage.
     */
    private var animImgX = 0
    private var animImgY = 0
    private var relaviewImgX = 0
    private var relaviewImgY = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun releaseAnim() {
        animImg.clearAnimation()
        if (upAnim?.isRunning == true)
            upAnim?.cancel()
        if (downAnim?.isRunning == true)
            downAnim?.cancel()
    }

    fun startAnim() {
        if (animImg == null || animImg.context == null) {
            return
        }
        // The first animator bounces relaviewImg 27 px down and back, and the second bounces it 27
        // px up and back.
        downAnim =
            ObjectAnimator.ofFloat(relaviewImg, "translationY", 0f, 27f, 0f)
        upAnim =
            ObjectAnimator.ofFloat(relaviewImg, "translationY", 0f, -27f, 0f)

        // The view is shown before the picture check, so an early return for a missing picture
        // leaves it visible without animating.
        animImg.visibility = View.VISIBLE

        if (viewModel?.getGoodsDetailBean()?.goodInfo == null || viewModel.getGoodsDetailBean()?.goodInfo?.headPics.isNullOrEmpty())
            return

        // Only the first head picture is used; it is loaded with a transparent placeholder and
        // cropped to a circle.
        val headPic = viewModel?.getGoodsDetailBean()?.goodInfo?.headPics?.get(0) ?: return
        val requestManager = GlideProvider.load(animImg.context)
        requestManager?.load(headPic)?.placeholder(R.color.alivc_common_bg_transparent)
            ?.apply(RequestOptions.circleCropTransform())?.into(animImg)

        // The read is posted so that animImg's position is taken after the pending layout; the
        // flight stage reads these values only after the 200 ms scale-up ends.
        animImg.post { // 动画起始点
            val location = IntArray(2)
            animImg.getLocationOnScreen(location)
            animImgX = location[0]
            animImgY = location[1]
        }
        // 动画停止点
        val location = IntArray(2)
        // The target's position is read at once, without posting.
        relaviewImg.getLocationOnScreen(location)
        relaviewImgX = location[0]
        relaviewImgY = location[1]

        animImg.clearAnimation()

        // 创建放大动画对象
        val animation = ScaleAnimation(
            1f, 1.5f, 1f, 1.5f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        // fillAfter holds the 1.5 scale after the scale-up ends, so the shrink, which starts at
        // 1.5, does not jump.
        animation.fillAfter = true
        animation.duration = 200L

        animImg.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The flight stage shrinks the image from 1.5 to 0.3 while moving its center onto
            // relaviewImg's center.
            override fun onAnimationEnd(p0: Animation?) {
                animImg.clearAnimation()
                // 缩小动画
                val mScaleanimation = ScaleAnimation(
                    1.5f, 0.3f, 1.5f, 0.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                mScaleanimation.duration = 300L

                // 构造动画起始点到终点的移动
                val mTranslateAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.ABSOLUTE,
                    -(animImgX + animImg.width / 2 - relaviewImgX - relaviewImg.width / 2).toFloat(),
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.ABSOLUTE,
                    -(animImgY + animImg.height / 2 - relaviewImgY - relaviewImg.height / 2).toFloat()
                )

                mTranslateAnimation.duration = 300L
                // 组合动画
                val mAnimationSet = AnimationSet(true)
                mAnimationSet.addAnimation(mScaleanimation)
                mAnimationSet.addAnimation(mTranslateAnimation)
                // 设置全局总时间
                mAnimationSet.duration = 300

                mTranslateAnimation.fillAfter = false
                mTranslateAnimation.isFillEnabled = false
                // The set was built with shareInterpolator true, so this accelerating curve drives
                // both the shrink and the move.
                mAnimationSet.interpolator = AccelerateInterpolator()

                animImg.startAnimation(mAnimationSet)

                mAnimationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {
                    }

                    override fun onAnimationStart(p0: Animation?) {

                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        // The flying image hides before relaviewImg starts bouncing.
                        animImg.visibility = View.GONE
                        //购物车动画
                        downAnim?.duration = 100
                        upAnim?.duration = 100
                        downAnim?.interpolator = LinearInterpolator()
                        upAnim?.interpolator = LinearInterpolator()
                        // The end of the down bounce starts the up bounce, so the two bounces play
                        // in sequence.
                        downAnim?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                upAnim?.start()
                            }
                        })
                        upAnim?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                if (upAnim?.isRunning == true)
                                    upAnim?.cancel()
                                if (downAnim?.isRunning == true)
                                    downAnim?.cancel()
                                // The caller's callback runs only after the up bounce, the last
                                // step of the chain, ends.
                                animFunc?.invoke()
                            }

                        })
                        downAnim?.start()
                    }

                })
            }
        })
    }
}
