/*
 * Shows the express-company names passed under the "expressCompany" argument in a bottom dialog
 * and hands the tapped name back through itemClick. onViewCreated reads the list and closes the
 * dialog when the list is missing or empty. Otherwise it wires the close icon and calls
 * bindingAdapter to fill the RecyclerView.
 */
package com.renvonex.zao.ui.order.service.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbExpressCompanyDlgItemBinding

class ExpressCompanyListDialog : BottomBaseDialog() {

    /**
     * Set by the caller before the dialog is shown; when null, tapping a row only closes the
     * dialog.
     */
    var itemClick: ((data: String) -> Unit)? = null


    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bb_express_company_list_dlg, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //快递公司列表
        arguments?.getStringArrayList("expressCompany")?.let {
            if (it.isEmpty()) {
                //如果没有数据列表则不显示dialog
                dismiss()
                return
            }

            view.findViewById<ImageView>(R.id.commentDelIv).setOnClickListener {
                dismiss()
            }

            // Called here because bindingAdapter uses requireView, which throws before the view is
            // created.
            bindingAdapter(it)
        } ?: dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun bindingAdapter(list: ArrayList<String>) {
        val mAdapter = BindingAdapter<BbExpressCompanyDlgItemBinding, String>(
            activity!!,
            R.layout.bb_express_company_dlg_item,
            { _, binding, data, _ ->
                binding.companyTv.text = data
                binding.root.setOnClickListener {
                    // The callback runs before dismiss, so the caller receives the name while the
                    // dialog is still attached.
                    itemClick?.invoke(data)
                    dismiss()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }

        mAdapter.setData(list)
        mAdapter.notifyDataSetChanged()
    }
}
