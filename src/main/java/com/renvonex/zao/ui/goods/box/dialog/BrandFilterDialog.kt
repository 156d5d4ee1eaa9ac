/*
 * A bottom sheet for the goods search's multi-select filters. Fields and earlier choices arrive in
 * the arguments. chosen keeps the options selected under each search key, and every tap, reset and
 * confirm rebuilds the SearchParamItem list from fields plus that map. Each tap calls onConfirm
 * with false at once, so the caller hears every change before confirmation. updateCount lets the
 * caller push a new total back while the sheet is open.
 */
package com.renvonex.zao.ui.goods.box.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchFields
import com.renvonex.zao.bean.SearchParamItem

/**
 * Filter sheet of the goods search: one row of options per [SearchFields]; tapping options
 * reports the choice (not confirmed), "确定" confirms it, "重置" clears it. Shows how many goods
 * the current search found ([updateCount]).
 */
class BrandFilterDialog : BottomBaseDialog() {

    /**
     * Sets the order of both the option rows and the params built from them.
     */
    private var fields: List<SearchFields> = emptyList()
    /**
     * Keyed by searchKey; the lists are changed in place by taps and by reset.
     */
    private val chosen = LinkedHashMap<String, ArrayList<String>>()
    private var count = 0
    private var onConfirm: ((ArrayList<SearchParamItem>?, Boolean) -> Unit)? = null
    private var onReset: ((ArrayList<SearchParamItem>?, Boolean) -> Unit)? = null

    fun setOnConfirm(listener: (ArrayList<SearchParamItem>?, Boolean) -> Unit) {
        onConfirm = listener
    }

    fun setOnReset(listener: (ArrayList<SearchParamItem>?, Boolean) -> Unit) {
        onReset = listener
    }

    /**
     * Before the view exists, only the field is updated; onViewCreated then shows the count passed
     * in the arguments.
     */
    fun updateCount(count: Int) {
        this.count = count
        view?.findViewById<TextView>(R.id.filterCountTv)?.text = getString(R.string.filter_count, count)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bb_brand_filter_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the dialog was created without arguments, so newInstance is the way to build
        // it.
        val args = requireArguments()
        @Suppress("UNCHECKED_CAST")
        fields = args.getSerializable(FIELDS) as? ArrayList<SearchFields> ?: emptyList()
        @Suppress("UNCHECKED_CAST")
        (args.getSerializable(PARAMS) as? ArrayList<SearchParamItem>)?.forEach { param ->
            param.searchKey?.let { chosen[it] = ArrayList(param.options ?: emptyList()) }
        }
        // showOptions uses requireView, so it can only run once the view has been created, as it
        // is here.
        showOptions()
        updateCount(args.getInt(COUNT))
        view.findViewById<View>(R.id.filterResetTv).setOnClickListener {
            // Reset empties the lists but keeps their keys.
            chosen.values.forEach { it.clear() }
            showOptions()
            // onReset receives the full params list with empty options, never null, unlike
            // onConfirm.
            onReset?.invoke(params(), true)
        }
        view.findViewById<View>(R.id.filterConfirmTv).setOnClickListener {
            // Receives null when no option is chosen at all.
            onConfirm?.invoke(chosenParams(), true)
            dismiss()
        }
    }

    private fun showOptions() {
        val layout = requireView().findViewById<LinearLayout>(R.id.filterLayout)
        // The rows are rebuilt from scratch, so each option's selected state always matches
        // chosen.
        layout.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        for (field in fields) {
            // A field without a searchKey gets no row.
            val key = field.searchKey ?: continue
            val row = inflater.inflate(R.layout.bb_brand_filter_row, layout, false)
            row.findViewById<TextView>(R.id.filterNameTv).text = field.name
            val options = row.findViewById<LinearLayout>(R.id.filterOptionsLayout)
            field.options?.forEach { option ->
                val tv = inflater.inflate(R.layout.bb_brand_filter_option, options, false) as TextView
                tv.text = option
                tv.isSelected = chosen[key]?.contains(option) == true
                tv.setOnClickListener {
                    val list = chosen.getOrPut(key) { ArrayList() }
                    // remove returns false when the option was absent, so it is added instead;
                    // tapping "A" twice leaves it unchosen.
                    if (!list.remove(option)) list.add(option)
                    tv.isSelected = option in list
                    onConfirm?.invoke(chosenParams(), false)
                }
                options.addView(tv)
            }
            layout.addView(row)
        }
    }

    /** One param per filter with its chosen options. */
    private fun params(): ArrayList<SearchParamItem> = fields.mapTo(ArrayList()) { field ->
        SearchParamItem(field.searchKey, ArrayList(chosen[field.searchKey] ?: emptyList()), field.type)
    }

    /** The params, or null when no option is chosen. */
    private fun chosenParams(): ArrayList<SearchParamItem>? = params().takeIf { list -> list.any { !it.options.isNullOrEmpty() } }

    companion object {
        /**
         * Argument keys shared by newInstance and onViewCreated.
         */
        private const val FIELDS = "searchFields"
        private const val PARAMS = "searchParams"
        private const val COUNT = "totalCount"

        fun newInstance(fields: ArrayList<SearchFields>?, params: ArrayList<SearchParamItem>?, totalCount: Int) =
            BrandFilterDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(FIELDS, fields)
                    putSerializable(PARAMS, params)
                    putInt(COUNT, totalCount)
                }
            }
    }
}
