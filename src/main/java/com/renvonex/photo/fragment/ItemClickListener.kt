/*
 * A viewer page built wholly in code: onCreateView makes a fit-centred ImageView whose tap
 * finishes the host activity, and onViewCreated then loads the picture into it.
 */
package com.renvonex.photo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.renvonex.middleware.bean.ImageInfo

/** One page of the photo viewer: the picture of argument "imgInfo"; a tap closes the viewer. */
class ItemClickListener : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { activity?.finish() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a serializable ImageInfo under "imgInfo" the view stays blank and nothing fails.
        val info = arguments?.getSerializable("imgInfo") as? ImageInfo ?: return
        Glide.with(this).load(info.url).into(view as ImageView)
    }
}
