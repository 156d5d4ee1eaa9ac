/*
 * Shows the images passed in the launching intent as swipeable pages and lets the user save the
 * current one to the album. onCreate reads the image list, a watermark name and a start position,
 * and finishes at once if the list is missing or empty. The pager adapter builds one fragment per
 * index, and a page listener keeps the "n/total" counter current. The save button throttles
 * clicks, asks for storage permissions through the permission manager, then downloads a resized
 * URL from getImageScale and hands the file to AlbumSaver. onRequestPermissionsResult forwards
 * results to that manager.
 */
package com.renvonex.photo.preview

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.R
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.adapter.PhotoPagerAdapter
import com.renvonex.middleware.bean.ImageInfo
import com.renvonex.middleware.common.PermissionManager
import com.renvonex.middleware.task.DownloadHelper
import com.renvonex.middleware.utils.AlbumSaver
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.photo.fragment.ItemClickListener
import com.bumptech.glide.Glide
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_photo/image_path")
class PhotoViewActivity : BaseActivity() {

    var watherName: String? = null
    /**
     * Built with request code 101; permission results reach it through onRequestPermissionsResult
     * below.
     */
    var photoPermissionManager = PermissionManager(
        101
    )
    /**
     * Starts at creation time, so a save click within the first second after the screen opens is
     * ignored too.
     */
    var lastSaveTime: Long = System.currentTimeMillis()

    override fun finish() {
        super.finish()
        // Called after super.finish() so the screen leaves with the scale-out animation and no
        // enter animation.
        overridePendingTransition(0, R.anim.anim_scale_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveStatusBarHelper.setImmersive(this, true)
        window.navigationBarColor = Color.BLACK
        setContentView(com.renvonex.photolib.R.layout.photo_activity_layout)
        val list: ArrayList<ImageInfo>? =
            intent?.getSerializableExtra("imgList") as? ArrayList<ImageInfo>
        watherName = intent?.getStringExtra("waterName")
        val pos = intent?.getIntExtra("pos", 0) ?: 0

        // Returning here lets the code below index into list without further empty checks.
        if (list.isNullOrEmpty()) {
            finish()
            return
        }
        val viewPager = findViewById<ViewPager>(com.renvonex.photolib.R.id.viewPager)
        val positionTv = findViewById<TextView>(com.renvonex.photolib.R.id.positionTv)
        val saveImgTv = findViewById<TextView>(com.renvonex.photolib.R.id.saveImgTv)

        //viewPage设置适配器
        list?.let {
            val size = it.size
            val adapter =
                PhotoPagerAdapter(
                    size,
                    supportFragmentManager
                ) { position ->
                    val fragment = ItemClickListener()
                    val bundle = Bundle()
                    // isCurrent is true only for the page at the start position, fixed when the
                    // fragment is built.
                    bundle.putSerializable("imgInfo", list[position])
                    bundle.putSerializable("isCurrent", (pos == position))
                    fragment.arguments = bundle
                    fragment
                }
            // Keeps one page on each side of the visible page loaded.
            viewPager?.offscreenPageLimit = 1//设置ViewPager的预加载个数为1
            viewPager?.adapter = adapter
            viewPager?.currentItem = 0

            viewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        positionTv.text = "${position + 1}/${list.size}"
                    }
                })
            // Jumps to the start page after the listener is attached. The counter is also set
            // directly, so pos 2 in a list of 5 shows "3/5" even without a selection event.
            viewPager.currentItem = pos
            positionTv.text = "${pos + 1}/${list.size}"
        }
        saveImgTv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Drops a click less than 1000 ms after the last recorded one. The time is recorded
            // once the permission request has been issued, whether or not permission is granted.
            if (currentTimeMillis - lastSaveTime < 1000) {
                return@setOnClickListener
            }

            photoPermissionManager.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Reads the page shown when the callback runs and asks for a width 1.2 times the
                // screen width.
                val url =
                    getImageScale(this, list[viewPager.currentItem].url, 1.2f)

                DownloadHelper.save(
                    {
                        // get() blocks until Glide has the downloaded file, which is then passed
                        // to AlbumSaver with the watermark name.
                        val file = Glide.with(mActivity)
                            .downloadOnly()
                            .load(url).submit().get()
                        AlbumSaver.saveToAlbum(
                            mActivity,
                            file,
                            url,
                            null,
                            watherName
                        )
                    },
                    {
                        Toast.makeText(
                            mActivity,
                            "已保存至相册中",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            }
            lastSaveTime = System.currentTimeMillis()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        photoPermissionManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Appends a width parameter to the image URL in one of three forms, chosen by what the URL
     * already contains.
     */
    fun getImageScale(
        context: Context?,
        image: String?,
        scale: Float
    ): String? {
        val si = DensityUtils2.getScreenWidth(context)
        val tw = (si * scale).toInt()

        // With a 1080 px screen and scale 1.2, tw is 1296, so a plain "a.jpg" becomes
        // "a.jpg?x-oss-process=image/resize,w_1296".
        val s = when {
            image?.contains("video/snapshot")==true -> "$image,w_$tw"
            image?.contains("x-oss-process")==true -> "$image/resize,w_$tw"
            else -> {
                var s = image
                // A null or empty image is returned unchanged.
                if (image != null && image.length > 0) {
                    s = "$image?x-oss-process=image/resize,w_${tw}"
                }
                s
            }
        }

        // Removes every "/format,png" segment from the result. A null result stays null.
        return s?.replace("/format,png", "")
    }
}
