/*
 * Shows a dialog for changing the price of one consigned box good, taken from the "dlg_config"
 * argument. The layout is inflated with data binding, and updateView then loads the good's image,
 * shows its current price, focuses the price input and wires the clear, close and confirm buttons.
 * On confirm, the entered price goes to the view model's changeGoodPrice, and its success flag and
 * the price are passed on to updataFunc.
 */
package com.renvonex.zao.ui.goods.box.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil

import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.ConsignBoxGood
import com.renvonex.zao.databinding.BbCustomDialogBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.ui.goods.box.MyConsignViewModel
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.bb_custom_dialog.*

import java.math.BigDecimal

class MyConsignGoodChangePriceDialogFragment (
    var updataFunc : (result : Boolean,price : Float) -> Unit,
    var viewModel : MyConsignViewModel) : BaseDialog() {

    /** The form the system recreates a restored dialog with; its caller's row is not told of the change. */
    constructor() : this({ _, _ -> }, MyConsignViewModel())

    /**
     * Set in onCreateView and read only through safe calls, so views are reached only after
     * inflation.
     */
    var binding: BbCustomDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated with no parent and not attached; the returned root becomes the dialog's
        // content.
        binding= DataBindingUtil.inflate(
            LayoutInflater.from(
                requireContext()
            ), R.layout.bb_custom_dialog, null, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    fun updateView(){
        // With no config argument the dialog closes at once and nothing is wired. If the argument
        // is not a ConsignBoxGood, only the close button is set up.
        val cfg = arguments?.getSerializable("dlg_config")
        if(cfg == null){
            dismiss()
            return
        }
        binding?.closeImage?.setOnClickListener {
            dismiss()
        }

        (arguments?.getSerializable("dlg_config") as? ConsignBoxGood)?.let { good ->
            val roundedCornersTransform = RoundedCornersTransform(requireContext(), DensityUtil.dip2px(
                requireContext(), 4F))
            // All four corners are rounded, with a radius of 4dp converted to pixels.
            roundedCornersTransform.setNeedCorner(true, true, true, true)
            val requestOptions = RequestOptions().placeholder(R.color.color_fff5f5f5).transform(roundedCornersTransform)

            binding?.goodImage?.let {
                GlideApp.with(requireContext())
                    .load(good.logoUrl)
                    .placeholder(R.drawable.bb_default_photo)
                    .apply(requestOptions)
                    .into(it)
            }

            val data = good.price
            // Trailing zeros are dropped and plain notation is kept, so a price printing as 100.0
            // shows as 100, not 1E+2.
            val dataValue = BigDecimal(data.toString()).stripTrailingZeros().toPlainString()
            // Focus the price input and show the soft keyboard once the view is laid out
            good_change_price_edit.post(Runnable {
                good_change_price_edit.isFocusable = true
                good_change_price_edit.isFocusableInTouchMode = true
                good_change_price_edit.requestFocus()
                val inputManager = good_change_price_edit
                    .context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(good_change_price_edit, 0)
            })

            binding?.priceText?.let {
                it.text = String.format(requireContext().getString(R.string.product_price,
                    dataValue.toString()))
            }

            binding?.clearImage?.setOnClickListener {
                // Clearing the text also runs the watcher below. Hiding the icon here keeps the
                // state right at once.
                binding?.goodChangePriceEdit?.setText("")
                binding?.clearImage?.isVisible = false
            }

            binding?.goodChangePriceEdit?.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The clear icon is shown only when the trimmed text is non-empty, so input of
                // just spaces keeps it hidden.
                override fun afterTextChanged(s: Editable?) {
                    s?.toString()?.trim()?.let { result ->
                        if(result.isEmpty()){
                            binding?.clearImage?.isVisible = false
                        }else{
                            binding?.clearImage?.isVisible = true
                        }
                    }
                }

            })

            binding?.closeImage?.setOnClickListener {
                dismiss()
            }

            binding?.confirmText?.setOnClickListener {
                val value = binding?.goodChangePriceEdit?.text
                // Empty or non-numeric input is rejected here, before the text is parsed as a float below.
                if(TextUtils.isEmpty(value) || value.toString().toFloatOrNull() == null){
                    ToastUtils.showToast("您还未输入修改价格")
                    return@setOnClickListener
                }
                // The dialog closes before the request is made, so the result arrives through the
                // callback and not in this view.
                dismiss()
                activity?.let {
                    // The request is sent only if the fragment still has an activity. The text is
                    // parsed again for each use, so "12.50" reaches both changeGoodPrice and
                    // updataFunc as 12.5.
                    viewModel.changeGoodPrice(good.boxGoodsId, value.toString().toFloat()){ succ ->
                        if(succ){
                            ToastUtils.showToast("更改成功")
                            dismiss()
                            updataFunc(true, value.toString().toFloat())
                        }else{
                            // On failure no toast is shown here; the caller learns of it only
                            // through updataFunc's false flag.
                            updataFunc(false, value.toString().toFloat())
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the base class teardown runs here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
