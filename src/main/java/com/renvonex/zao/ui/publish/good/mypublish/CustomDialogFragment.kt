/*
 * Lets the user change the price of a published good. A PublishGoodSuccBean read from the
 * "dlg_config" argument supplies the logo, the current price and the fields that are sent back
 * unchanged. On confirm, those fields and the typed price go into a PublishGoodPra, which is sent
 * through updatePublishGoods, and the result is passed to updataFunc. The binding is created in
 * onCreateView, and onViewCreated then runs updateView, which fills the views and wires the
 * listeners.
 */
package com.renvonex.zao.ui.publish.good.mypublish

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
import androidx.databinding.DataBindingUtil
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbCustomDialogBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.ui.publish.good.bean.PublishGoodPra
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.bumptech.glide.request.RequestOptions

/**
 * updataFunc gets true and the sent parameters after a successful update, once the dialog is
 * dismissed; on failure it gets false and the dialog stays open.
 */
class CustomDialogFragment(var updataFunc: (Boolean, PublishGoodPra) -> Unit) : BaseDialog() {

    var binding: BbCustomDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // The binding is inflated with no parent and not attached, and stays null until this
        // point, which is why every later use goes through a safe call.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.bb_custom_dialog,
            null,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    fun updateView() {
        // With no config argument the dialog closes at once. A config that is not a
        // PublishGoodSuccBean passes this check, but the cast below yields null, so the dialog
        // stays open with only the close button wired.
        if (arguments?.getSerializable("dlg_config") == null) {
            dismiss()
            return
        }

        binding?.ivClose?.setOnClickListener {
            dismiss()
        }
        val bean = arguments?.getSerializable("dlg_config") as? PublishGoodSuccBean
        if (bean != null) {
            val radius = 4
            // A radius of 4 dp is converted to pixels for the current screen, and all four corners
            // of the logo are rounded.
            val transform = RoundedCornersTransform(requireContext(), DensityUtil.dip2px(requireContext(), radius.toFloat()))
            transform.setNeedCorner(true, true, true, true)

            val g: RequestOptions = RequestOptions()
                .placeholder(R.color.color_fff5f5f5)
                .transform(transform)

            binding?.let {it ->
                GlideApp.with(requireContext())
                    .load(bean.logoUrl)
                    .placeholder(R.drawable.bb_default_photo)
                    .apply(g).into(it.ivGoodsLogo)
            }

            // Trailing zeros are dropped and scientific notation is avoided; for example "10.00"
            // becomes "10" rather than "1E+1", and "12.50" becomes "12.5".
            val price = bean.price.toBigDecimal().stripTrailingZeros().toPlainString()

            // Focus the price field and bring up the soft keyboard once the view is laid out
            requireView().findViewById<EditText>(R.id.good_change_price_edit).post {
                        requireView().findViewById<EditText>(R.id.good_change_price_edit).isFocusable = true
                        requireView().findViewById<EditText>(R.id.good_change_price_edit).isFocusableInTouchMode = true
                        requireView().findViewById<EditText>(R.id.good_change_price_edit).requestFocus()
                        val imm : InputMethodManager = requireView().findViewById<EditText>(R.id.good_change_price_edit).context.getSystemService(
                            Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(requireView().findViewById<EditText>(R.id.good_change_price_edit), 0)
                    }

            // The price is substituted into product_price here.
            val string = getString(R.string.product_price, price.toString())

            // String.format gets no arguments, so it only reformats the already filled text.
            binding?.tvPrice?.text =
                String.format(string)

            // 如果输入框有文字 则显示清除文字的控件
            binding?.ivClear?.setOnClickListener {
                binding?.etcEdit?.setText("")
                binding?.ivClear?.visibility = View.GONE
            }
            binding?.etcEdit?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The text is trimmed first, so the clear button stays hidden when the field holds
                // only spaces.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        val text = it.toString().trim()
                        if (text.isEmpty()) {
                            binding?.ivClear?.visibility = View.GONE
                        } else {
                            binding?.ivClear?.visibility = View.VISIBLE
                        }

                    }
                }
            })

            binding?.ivClose?.setOnClickListener {
                dismiss()
            }

            binding?.tvConfirm?.setOnClickListener {
                val string = binding?.etcEdit?.text
                // Empty input, and input that does not parse as a number, is rejected here.
                val newPrice = string?.toString()?.trim()?.toFloatOrNull()
                if (TextUtils.isEmpty(string) || newPrice == null) {
                    ToastUtils.show("您还未输入修改价格")
                    return@setOnClickListener
                }

                // Every field except the price is copied from the bean, so the update sends the
                // whole record with only the price changed.
                val pra = PublishGoodPra()
                pra.describe = bean.describe
                pra.id = bean.id
                pra.finenessTags = bean.finenessTags
                pra.goodsId = bean.goodsId
                pra.pics = bean.pics
                pra.price = newPrice
                pra.shippingFee = bean.shippingFee

                // The first lambda handles success. The second receives a message that may be
                // null, and the default failure text is shown in that case.
                RetrofitServiceManager.getInstance().apiService.updatePublishGoods(pra).getDataState({
                        ToastUtils.show("更改成功")
                        dismiss()
                        updataFunc(true, pra)

                    }) {
                        ToastUtils.show(it ?: "更改失败")
                        updataFunc(false, pra)
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
