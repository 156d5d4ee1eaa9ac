/*
 * Shows a dialog where a seller changes the price of a published good. onCreateView inflates the
 * binding, and onViewCreated then calls updateView, which needs the view to exist because it calls
 * requireView. updateView reads a PublishGoodSuccBean from the "dlg_config" argument, shows the
 * good's image and current price, and reads a new price. A second confirm dialog follows; on
 * confirm, an update request carries the bean's other fields plus the new price. The outcome is
 * reported through updataFunc.
 */
package com.renvonex.zao.ui.publish.good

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
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.renvonex.middleware.util.DensityUtil
import com.renvonex.middleware.dialog.BaseDialog
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.databinding.BbCustomDialogBinding
import com.renvonex.zao.manager.upload.GlideApp
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.im.utils.RoundedCornersTransform
import com.renvonex.zao.ui.publish.good.bean.PublishGoodPra
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.utils.QuickJumpUtil
import com.bumptech.glide.request.RequestOptions
import java.math.BigDecimal

/**
 * updataFunc gets true and the posted bean on success, or false and the same bean on failure; it
 * is not called when the input is rejected or the confirm dialog is cancelled.
 */
class MySellerChangePriceDialogFragment(var updataFunc:(Boolean,PublishGoodPra)->Unit):BaseDialog(){
    var binding: BbCustomDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.bb_custom_dialog, null, false
        )

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    fun updateView(){
        // Without a "dlg_config" argument the dialog closes and returns before any listener is
        // set; if the argument is some other type, only the close button is wired.
        arguments?.getSerializable("dlg_config")?:run { dismiss() ; return }
        binding?.closeImage?.setOnClickListener {
            dismiss()
        }
        val data = arguments?.getSerializable("dlg_config") as? PublishGoodSuccBean
        data?.let {bean->
            val roundedCornersTransform =
            RoundedCornersTransform(requireContext(), DensityUtil.dip2px(requireContext(),4f)).apply {
                setNeedCorner(true,true,true,true)
            }
            val requestOptions = RequestOptions().placeholder(R.color.color_fff5f5f5)
                .transform(roundedCornersTransform)
            binding?.goodImage?.let {
                GlideApp.with(requireContext()).load(bean.logoUrl).placeholder(
                    R.drawable.bb_default_photo
                ).apply(requestOptions).into(it)
            }
            // The price goes through its string form so the displayed text has no extra zeros:
            // "12.50" becomes "12.5", and "100.0" strips to 1E+2 but toPlainString prints "100".
            val priceStr = BigDecimal(bean.price.toString()).stripTrailingZeros().toPlainString()
            // Focus the price field and open the soft keyboard once it is laid out
            requireView().findViewById<EditText>(R.id.good_change_price_edit).post(Runnable {
                requireView().findViewById<EditText>(R.id.good_change_price_edit).setFocusable(true)
                requireView().findViewById<EditText>(R.id.good_change_price_edit).setFocusableInTouchMode(true)
                requireView().findViewById<EditText>(R.id.good_change_price_edit).requestFocus()
                val imm = requireView().findViewById<EditText>(R.id.good_change_price_edit).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(requireView().findViewById<EditText>(R.id.good_change_price_edit), 0)
            })

            // The cleaned price is the argument of the product_price string resource.
            binding?.priceText?.text = String.format(requireContext().getString(R.string.product_price,priceStr.toString()))
            // Clearing hides the button directly, and the text watcher below would also hide it
            // once the field is empty.
            binding?.clearImage?.setOnClickListener {
                binding?.priceEdit?.setText("")
                binding?.clearImage?.visibility = View.GONE
            }
            binding?.priceEdit?.addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    s?.let { editStrT ->
                        val editStr = editStrT.toString()
                        // Whitespace-only text counts as empty, so the clear button stays hidden
                        // for it.
                        if(editStr.trim().isEmpty()){
                            binding?.clearImage?.visibility = View.GONE
                        }else{
                            binding?.clearImage?.visibility = View.VISIBLE
                        }
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            binding?.closeImage?.setOnClickListener {
                dismiss()
            }


            binding?.confirmText?.setOnClickListener {
                // Empty or non-numeric input shows a prompt and leaves this dialog open.
                val newPrice = binding?.priceEdit?.text?.toString()?.trim()?.toFloatOrNull()
                if(TextUtils.isEmpty(binding?.priceEdit?.text) || newPrice == null){
                    ToastUtil.show("您还未输入修改价格")
                }else{
                    // This dialog is dismissed before the confirm dialog opens, but the lambdas
                    // below still hold bean, newPrice and this fragment for later use.
                    dismiss()
                    // With no host activity, nothing else happens after the dismissal.
                    activity?.supportFragmentManager?.let { fm ->
                        QuickJumpUtil.openConfirmDlg(fm,"确认提交","修改商品描述提交时会重新审核\n请确认是否需要修改","确定提交","取消",{
                            // Every field is copied from the original bean except price, which
                            // takes the parsed input, and postThread, which is set to false.
                            val postBean = PublishGoodPra().apply {
                                describe = bean.describe
                                id = bean.id
                                finenessTags = bean.finenessTags
                                goodsId = bean.goodsId
                                pics = bean.pics
                                price = newPrice
                                shippingFee = bean.shippingFee
                                postThread = false
                            }
                            // getDataState runs the update call and then runs either the first
                            // lambda on success or the second with an error message that may be
                            // null.
                            getDataState(RetrofitServiceManager.getInstance().service.updatePublishGoods(postBean),{
                                ToastUtil.show("更改成功")
                                StatisticsHelper.onGoodsUpdated()
                                this.dismiss()
                                // On success a toast is shown, the update is recorded in
                                // statistics, and the dialog is dismissed, all before the caller
                                // is told.
                                this.updataFunc(true,postBean)
                            },{
                                // A message from the failure path is shown when present; otherwise
                                // a generic failure toast is shown.
                                if (it!=null){
                                    ToastUtil.show(it)
                                }else{
                                    ToastUtil.show("更改失败")
                                }
                                this.updataFunc(false,postBean)
                            })
                        },{})
                    }
                }
            }
        }
    }
}
