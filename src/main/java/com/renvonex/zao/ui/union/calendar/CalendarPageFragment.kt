/*
 * Lists one month of pre-sale goods. afterViewCreated builds a binding adapter for PreSaleBean
 * rows, observes listData and listError of UnionListViewModel, and calls load. load splits the
 * date argument into year and month for loadData. The error view's retry goes back through load.
 */
package com.renvonex.zao.ui.union.calendar

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.PreSaleBean
import com.renvonex.zao.databinding.BbPresaleItemBinding
import com.renvonex.zao.ui.apub.list.UnionListViewModel

/** One month ("date", "yyyy-MM") of the pre-sale calendar: the goods going on sale, by day. */
class CalendarPageFragment : BViewModelFragment<UnionListViewModel>() {
    override val layoutId: Int = R.layout.bb_calendar_page_layout

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each row binds image, name, sale date and price, and a tap opens the goods detail page
        // tagged with the calendar source.
        val adapter = QuickBindingAdapter<BbPresaleItemBinding, PreSaleBean>(requireContext(), R.layout.bb_presale_item) { _, binding, item, _ ->
            ImageLoaderHolder.with(requireContext()).load(item.img).placeholder(R.drawable.bb_default_photo).into(binding.itemIv)
            binding.nameTv.text = item.name
            binding.dateTv.text = "${item.saleDate} 开售"
            binding.priceTv.text = "¥${item.price}"
            binding.root.setOnClickListener { ActivityNavigator.openGoodsDetail(requireContext(), item.goodsId, "预售日历") }
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        viewModel.listData.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            adapter.setData(it as? List<PreSaleBean>)
            // The whole list is redrawn on every update.
            adapter.notifyDataSetChanged()
            // An empty month shows the empty message in place of the list; otherwise the loading
            // view is hidden.
            if (adapter.itemCount == 0) showEmptyView("本月暂无预售") else hideLoading()
        }
        viewModel.listError.observe(viewLifecycleOwner) { showErrorView() }
        load()
    }

    override fun onErrorClick() = load()

    private fun load() {
        // Without a date argument nothing is requested, and the loading view is not shown.
        val date = arguments?.getString("date") ?: return
        showLoading()
        // The value is cut at the first hyphen, so a yyyy-MM value yields year and month strings.
        // A value without a hyphen gives the whole string as both.
        viewModel.loadData(date.substringBefore("-"), date.substringAfter("-"))
    }
}
