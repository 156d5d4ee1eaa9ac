/*
 * Shows a dialog for changing the pay amount of an order, which arrives as an OrderDetailBean
 * under the "dlg_config" argument, and displays its first goods image and current price.
 * onCreateView inflates the data-binding layout, and onViewCreated then calls bindData, which
 * needs that binding to exist before it wires the views. Confirming sends the order id and the
 * entered amount to modifyOrderAmount. On success the bean's payAmount is updated, the dialog
 * closes and updataFunc gets true; on failure it gets false and the dialog stays open.
 */
package com.renvonex.zao.ui.publish.good.mySell

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbCustomDialogBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions

import androidx.databinding.DataBindingUtil

import java.math.BigDecimal

/**
 * updataFunc is invoked once per confirm response, with whether the change succeeded and the bean.
 */
class ChangeSellPriceDialogFragment(
    var updataFunc: (Boolean, OrderDetailBean) -> Unit
) : BaseDialog() {

    /**
     * Null until onCreateView runs, hence the safe calls throughout.
     */
    var binding: BbCustomDialogBinding? = null

    private fun bindData() {
        // Without an order there is nothing to edit, so the dialog closes before any view is
        // wired.
        if (arguments?.getSerializable("dlg_config") == null) {
            dismiss()
            return
        }
        binding?.closeImage?.setOnClickListener {
            dismiss()
        }
        // A serializable that isn't an OrderDetailBean casts to null, which leaves only the close
        // button working.
        val bean = (arguments?.getSerializable("dlg_config")) as? OrderDetailBean
        if (bean != null) {

            val transformation = RoundedCornersTransform(requireContext(), DensityUtil.dip2px(requireContext(), 4F))
            transformation.setNeedCorner(true, true, true, true)
            val options = RequestOptions().placeholder(R.color.color_fff5f5f5).transform(transformation)
            binding?.goodsImage?.run {
                val images = bean.goods
                // Only the first goods entry's image is loaded; with no goods the view keeps what
                // the layout gives it.
                if (!images.isNullOrEmpty()) {
                    GlideApp.with(requireContext()).load(images[0].goodsUrl)
                        .placeholder(R.drawable.bb_default_photo).apply(options).into(this)
                }
            }

            // Parsing the string form avoids binary float digits, and stripping zeros shortens the
            // text: 12.50 shows as "12.5", and 20.0 becomes 2E+1, which toPlainString prints as
            // "20".
            val price = BigDecimal(bean.payAmount.toString()).stripTrailingZeros().toPlainString()
            binding?.priceText?.apply {
                text = String.format(requireContext().getString(R.string.product_price, price))
            }

            view!!.findViewById<EditText>(R.id.good_change_price_edit).run {
                // Posting defers focus and the keyboard request until the view is attached, so
                // showSoftInput has a focused view to target.
                post {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this, 0)
                }
            }
            binding?.clearImage?.setOnClickListener {
                binding?.priceEdit?.setText("")
                binding?.clearImage?.visibility = View.GONE
            }
            binding?.priceEdit?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Keeps the clear button visible only while the field holds non-whitespace text.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        binding?.clearImage?.visibility = if (s.toString().trim().isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            })
            binding?.closeImage?.setOnClickListener {
                dismiss()
            }
            binding?.confirmText?.setOnClickListener {
                val price = binding?.priceEdit?.text
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.show("您还未输入修改价格")
                    return@setOnClickListener
                }
                // toFloatOrNull turns "12.5" into 12.5f but "12.5.1" into null, so no request is
                // sent for text that isn't a number.
                val newAmount = price.toString().toFloatOrNull()
                if (newAmount == null) {
                    ToastUtils.show("请输入有效的价格")
                    return@setOnClickListener
                }
                val request = RetrofitServiceManager.getInstance().service.modifyOrderAmount(hashMapOf<String, Any>().apply {
                    // The bean is given the entered amount only once the server accepts it.
                    set("orderPrimaryId", bean.id)
                    set("payAmount", newAmount)
                })
                request.getDataState({
                    ToastUtils.show("更改成功")
                    bean.payAmount = newAmount
                    dismiss()
                    // Dismiss runs before the callback, so the caller gets the updated bean after
                    // the dialog has closed.
                    updataFunc.invoke(true, bean)
                }, {
                    // A message from the failure path is shown when present; otherwise a generic
                    // failure toast appears.
                    if (it != null) {
                        ToastUtils.show(it)
                    } else {
                        ToastUtils.show("更改失败")
                    }
                    // The bean is unchanged on this path, so the caller receives the old amount
                    // together with false.
                    updataFunc.invoke(false, bean)

                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing the window background lets only the inflated layout's own drawing show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0));//背景透明
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.bb_custom_dialog, null, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindData runs here, after the view exists, because it reads both view and binding.
        bindData()
    }
}
