/*
 * Shows an album that is handed in rather than fetched. updateImages stores the addresses, and
 * render then marks the list as having no further page and passes a copy to the view model. The
 * view model's success path comes back to onLoadSuccess, where each address becomes one INFO_IMAGE
 * row. updateImages must run before render or a refresh, or the page is empty.
 */
package com.renvonex.zao.ui.info.image

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes

/** Shows the album's pictures ([updateImages]) as one page of picture rows. */
class InfoImageController(fragment: InfoImageFragment, private val viewModel: InfoImageViewModel) :
    MovieBaseController(fragment, viewModel) {

    /**
     * The controller's own copy, so later changes to the caller's list do not reach the page.
     */
    private val images = ArrayList<String>()

    fun updateImages(list: List<String>) {
        images.clear()
        images.addAll(list)
    }

    fun render() {
        viewModel.pageState.hasMore = false
        viewModel.onLoadSuccess(ArrayList(images))
    }

    /**
     * A refresh re-renders the stored list instead of loading anything.
     */
    override fun loadData() = render()

    /**
     * A payload that is not a List gives no rows.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? List<*>).orEmpty().map { AdapterItem(it, ItemTypes.INFO_IMAGE) }
}
