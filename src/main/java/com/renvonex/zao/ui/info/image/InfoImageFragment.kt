/*
 * Shows image strings from the host intent's "imgList" extra in a two-column staggered grid, and
 * closes the activity when that list is empty. The adapter is created in beforeViewCreated.
 * afterViewCreated then registers the item holder and sets up the RecyclerView, before the
 * controller receives the images and renders. A click on an image records a tracking event with
 * the character id and name from the intent, then opens an image preview with the full list.
 */
package com.renvonex.zao.ui.info.image

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.os.Bundle
import android.view.View
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.info.item.InfoImageItemHolder
import com.renvonex.zao.utils.DecorationUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InfoImageFragment :
    ListBaseFragment<InfoImageViewModel, InfoImageController>() {

    override val layoutId = R.layout.bb_info_actor_layout

    /**
     * Stays null until beforeViewCreated, so getBaseAdapter returns null before then.
     */
    var adapter: DispatchAdapter? = null

    var controller: InfoImageController? = null

    /**
     * This is the fragment's own copy of the intent list; the click handler passes it to the
     * preview.
     */
    var imgList = ArrayList<String>()

    var scrollHeight: Int = DensityUtils2.dp2px(270)

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    /**
     * Creating the adapter here means it exists when afterViewCreated registers holders and
     * attaches it to the RecyclerView.
     */
    override fun beforeViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = DispatchAdapter(hostContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyCallbackNoEmpty()
        val list = activity?.intent?.getSerializableExtra("imgList") as ArrayList<String>
        // An empty list finishes the host activity and returns, so no controller or adapter setup
        // happens.
        if (list.isNullOrEmpty()) {
            hostActivity().finish()
            return
        }
        imgList.addAll(list)
        controller = InfoImageController(this@InfoImageFragment, viewModel())
        adapter?.register(
            InfoImageItemHolder(
                this@InfoImageFragment.context!!,
                this@InfoImageFragment.pageName()
            ) {
                // Remember the character shown and open the image preview at the clicked position
                val id = hostActivity().intent.getIntExtra("chracter_id", 0)
                val name = hostActivity().intent.getStringExtra("chracter_name")
                // The id falls back to 0 when the "chracter_id" extra is missing.
                BannerTracker.record(InfosBaseBean(id, name = name, type = 2))
                // The preview gets the whole imgList, so it can page through all images starting
                // from the clicked one.
                ActivityNavigator.previewImages(hostActivity(), it, imgList)
            }, ItemTypes.INFO_IMAGE
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DecorationUtils.spaceDecoration(5))
        // Two vertical spans let images of different heights pack into columns instead of fixed
        // rows.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = this.adapter
        // The images must be handed to the controller before render, which it is called with next.
        controller?.updateImages(imgList)
        controller?.render()
    }
}
