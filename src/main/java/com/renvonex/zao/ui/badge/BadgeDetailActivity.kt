/*
 * Shows one badge passed in the intent: its image, name, time and how-to-get text, over a cached
 * screenshot used as the background. When the badge belongs to the logged-in user and fromType is
 * not 2, it adds a row of grade cells. Tapping a cell puts that grade's image and text in the main
 * view and moves the highlight to that cell. curGrade holds the highlighted cell's index between
 * taps.
 */
package com.renvonex.zao.ui.badge

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.bean.BadgeItem
import com.renvonex.middleware.view.ColorImageView
import com.renvonex.zao.R

import kotlinx.android.synthetic.main.bb_badge_detail_layout.*

import lib.base.core.bitmap.BitmapFileLoader
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.user.UserManager
import statusbar.helper.ImmersiveStatusBarHelper

import java.io.File

@Route(path = "/hupu_blued/badge_detail")
class BadgeDetailActivity: BaseActivity() {

    /**
     * Zero-based index of the highlighted grade cell, which is also the child index in
     * gradeLayout; each tap updates it.
     */
    var curGrade = 0

    fun setBlurBg() {
        // Loads shotscreen.png from the app cache directory; if nothing loads, the layout keeps
        // its own background.
        val cache = BitmapFileLoader.loadBitmap(cacheDir.absolutePath + "${File.separator}shotscreen.png")
        cache?.let {
            parentLayout.background = BitmapDrawable(resources, cache)
        }
    }

    fun setNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.window.navigationBarColor = mActivity.getColor(R.color.color_2F344E)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveStatusBarHelper.setLightMode(mActivity, true)
        setContentView(R.layout.bb_badge_detail_layout)
        // Without a badge extra there is nothing to show, so the screen closes before any view is
        // filled.
        val badge = intent.getSerializableExtra("badge") as BadgeItem?
        if (badge == null) {
            finish()
            return
        }
        val fromType = intent.getIntExtra("fromType", 1)
        val userId = intent.getIntExtra("userId", 0)
        ImageLoaderHolder.getRequestManager(this)?.load(badge.image)?.into(badgeIv)
        badgeNameTv.text = badge.name
        getTimeTv.text = badge.getTimeStr
        descTv.text = badge.getWayDesc
        badgeCloseIv.setOnClickListener {
            finish()
        }
        // Badge grades count from 1 and cells from 0, so grade 3 maps to index 2; a grade of 0 or
        // below is clamped to 0.
        curGrade = badge.grade-1
        if (curGrade < 0) {
            curGrade = 0
        }
        // fromType 2 shows the "new" tip and a background picked by grade. Grades outside 1–5
        // reuse the fourth icon, and the name moves down 84dp. fromType defaults to 1 when absent.
        if (fromType == 2) {
            newTipTv.visibility = View.VISIBLE
            when(badge.grade) {
                1-> badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon1)
                2 -> badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon2)
                3 -> badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon3)
                4 -> badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon4)
                5 -> badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon5)
                else -> {
                    badgeBgIv.setBackgroundResource(R.drawable.bb_badge_new_icon4)
                }
            }
            val lp = badgeNameTv.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = DensityUtils.dip2px(this, 84f)
        } else {
            newTipTv.visibility = View.INVISIBLE
        }
        val uid = UserManager.getUserInfo()?.id
        // The grade row is built only when userId matches the logged-in user and fromType is not
        // 2.
        if (uid != null && userId == uid && fromType != 2) {
            val size = badge?.grades?.size?: 0
            badge?.grades?.let {
                for ((index, grade) in it.withIndex()) {
                    val view = LayoutInflater.from(this).inflate(R.layout.bb_badge_grade_item, null, false)
                    gradeLayout.addView(view)
                    val iv = view.findViewById<View>(R.id.gradeIv) as ColorImageView
                    ImageLoaderHolder.getRequestManager(this)?.load(grade.image)?.into(iv)
                    // Grades above the current one are masked. If badge.get is false, every grade
                    // is masked.
                    if (index > curGrade || !badge.get) {
                        iv.setbIsShowMask(true)
                    }
                    if (index != curGrade) {
                        iv.setBackgroundColor(getColor(R.color.translate))
                    }
                    // The last cell has no divider after it.
                    if (index == size -1) {
                        view.findViewById<View>(R.id.gradeDivider).visibility = View.GONE
                    }
                    view?.setOnClickListener {
                        // Clamps curGrade to 0..size-1 before it is used as a child index. For
                        // example, a badge grade of 6 with 4 grades gives curGrade 5, which
                        // becomes 3.
                        if (curGrade < 0) {
                            curGrade = 0
                        } else if (curGrade >= size) {
                            curGrade = size- 1
                        }
                        descTv.text = grade.getWayDesc
                        ImageLoaderHolder.getRequestManager(this)?.load(grade.image)?.into(badgeIv)
                        // Highlights the tapped cell, clears the background of the cell at
                        // curGrade, then stores the tapped index.
                        gradeLayout.getChildAt(index).findViewById<ImageView>(R.id.gradeIv).setBackgroundResource(R.drawable.shape_grade_bg)
                        gradeLayout.getChildAt(curGrade).findViewById<ImageView>(R.id.gradeIv).setBackgroundColor(getColor(R.color.translate))
                        curGrade = index
                    }
                }
            }
        }
        setBlurBg()
        setNavigation()
    }
}
