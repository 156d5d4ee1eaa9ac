/*
 * Builds one tab of the info index from an InfosIndexBaseBean. bindData may arrive before or after
 * the view, and whichever comes second calls render. render flattens every first-level entry's
 * children into the right list and remembers where each entry's rows start. It then builds the
 * left list so that a tap recolours the chosen entry and scrolls the right list to that start.
 */
package com.renvonex.zao.ui.info.index

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosIndexBaseBean
import com.renvonex.zao.bean.InfosIndexBean
import com.renvonex.zao.bean.InfosIndexBeanWithFirstName
import com.renvonex.zao.databinding.BbInfoLeftItemBinding

/**
 * One tab of the info page (type 0 分类, 1 资料): first-level entries on the left; on the right
 * their second-level rows, to which a tap on the left scrolls.
 */
class InfoIndexFragment : BBaseFragment() {

    override val layoutId: Int = R.layout.bb_info_index_layout

    private var data: InfosIndexBaseBean? = null
    private var type = 0

    /** Shows [bean] as the tab of [type] (now, or once the page's view exists). */
    fun bindData(bean: InfosIndexBaseBean, type: Int) {
        data = bean
        this.type = type
        // Before the view exists only the fields are set; afterViewCreated renders them later.
        if (view != null) render()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.leftRv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rightRv).layoutManager = LinearLayoutManager(context)
        // Without data the page shows loading until bindData runs.
        if (data != null) render() else showLoading()
        // The index may have come before this page existed: published again, the info page binds it here.
        (parentFragment as? InfoMainFragment)?.getViewModel()?.searchLiveV2Data?.apply { value?.let { value = it } }
    }

    private fun render() {
        hideLoading()
        val entries = data?.list.orEmpty()
        val rows = ArrayList<AdapterItem>()
        // Holds the start index in rows of each entry's children. Entries A with 2 children and B
        // with 3 give 5 rows and firstRow [0, 2]. An entry with no children gets the same start as
        // the entry after it.
        val firstRow = ArrayList<Int>()
        entries.forEach { entry ->
            firstRow.add(rows.size)
            entry.childList?.forEach { rows.add(AdapterItem(InfosIndexBeanWithFirstName(entry.name, it), ItemTypes.INFO)) }
        }
        val right = requireView().findViewById<RecyclerView>(R.id.rightRv)
        right.adapter = DispatchAdapter(context).apply {
            addDispatcher(InfosIndexRightGridDispatcher(requireContext(), getPageName(), type), ItemTypes.INFO)
            setDataList(rows)
        }
        // Captured by the left adapter's closures; each render starts again with the first entry
        // selected.
        var selected = 0
        // lateinit lets the bind lambda, which is created before left is assigned, call
        // notifyDataSetChanged on it.
        lateinit var left: BindingAdapter<BbInfoLeftItemBinding, InfosIndexBean>
        left = BindingAdapter(requireContext(), R.layout.bb_info_left_item) { _, binding, entry, position ->
            binding.leftNameTv.text = entry.name
            binding.leftNameTv.setTextColor(ContextCompat.getColor(requireContext(),
                if (position == selected) R.color.color_0d59eb else R.color.color_4F5663))
            binding.leftNameTv.setOnClickListener {
                selected = position
                // Rebinds every left row, so the old selection loses its highlight colour and the
                // new one gets it.
                left.notifyDataSetChanged()
                (right.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(firstRow[position], 0)
            }
        }
        left.setData(entries)
        requireView().findViewById<RecyclerView>(R.id.leftRv).adapter = left
    }

    /**
     * bindData sets type before render, so the right-hand dispatcher receives the matching page
     * name.
     */
    override fun getPageName(): String = if (type == 0) "分类" else "资料"
}
