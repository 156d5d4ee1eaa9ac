/*
 * Shows the user's purse as a RecyclerView list and starts WeChat binding or Alipay authorization
 * from its header row. onViewCreated registers the row dispatches, then observes the view model's
 * purse response and Alipay auth info through observeOnce. Each purse response fills userPurse and
 * userAccount, which the header click handler reads later, and getDataList turns the response into
 * adapter rows. onResume and onErrorClick both call requestPurse again.
 */
package com.renvonex.zao.ui.goods.purse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.common.sp.SpUtils
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middle.ware.movie.fragment.EmptyStateFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.sharelib.BindingHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserAccount
import com.renvonex.zao.bean.UserPurse
import com.renvonex.zao.bean.UserPurseResp
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.test.observeOnce
import com.renvonex.zao.ui.common.dispatch.SpaceDispatch
import com.renvonex.zao.ui.goods.WechatUtils
import com.renvonex.zao.ui.goods.purse.dispatch.PurseDispatch
import com.renvonex.zao.ui.goods.purse.dispatch.PurseHeadDispatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.welrozo.pay.PayUtils
import kotlinx.android.synthetic.main.bb_purse_main_layout.*

class PurseMainFragment : BViewModelFragment<PurseMainViewModel>() {

    var adapter: DispatchAdapter? = null
    // Stays null until the first purse response arrives; after that it holds the purseDto from the
    // latest response.
    var userPurse: UserPurse? = null
    // A null account sends a header click with code 1 into the WeChat binding flow instead of the
    // edit page.
    var userAccount: UserAccount? = null

    override val layoutId: Int = R.layout.bb_purse_main_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading state stays up until the purse observer calls hideLoading.
        EmptyStateFragment.showLoading(this)

        headerLayout.setTitle("")

        adapter = DispatchAdapter(activity)
        adapter?.run {
            // The header reports 1 for the WeChat action and 0 for Alipay; other values are
            // ignored.
            addDispatch(PurseHeadDispatch(requireContext(), itemClick = {
                if (it == 1) {
                    if (userAccount == null) {
                        //跳转绑定微信

                        QuickJumpUtil.openConfirmDlg(childFragmentManager, "", "", "", "", {

                            BindingHolder.umLogin(requireActivity(), {
                                BindingHolder.umLogin(requireActivity(), {
                                    // After binding, the purse is requested again so the new
                                    // account reaches userAccount and the header.
                                    WechatUtils.bindWechat(it, bindCallback = {
                                        ToastUtil.show(requireContext(), "")
                                        viewModel.requestPurse()
                                    })
                                }, {
                                    if (it) {
                                        ToastUtil.show(requireContext(), "")
                                    }
                                })
                            }, {
                            })

                        }, {
                        })


                    } else {
                        //跳转修改微信页面
                        userAccount?.userId?.let {
                            // Runs only when the account has a userId, and passes both the account
                            // and the purse as serializable extras.
                            ARouter.getInstance().build("/hupu_blued/common_path")
                                .withString("ftype", RouteConstants.wechatInfoType())
                                .withSerializable("wechaInfo", userAccount)
                                .withSerializable("userPurse", userPurse)
                                .navigation(requireActivity())
                        }
                    }

                } else if (it == 0) {
                    //支付宝
                    viewModel.requestAlipayAuth()
                }
            }), ItemTypes.PURSE_HEADER)
            // The spacer row height is 10dp converted to pixels.
            addDispatch(SpaceDispatch(requireContext(), DensityUtils.dp2px(10)), ItemTypes.SPACE)
            addDispatch(PurseDispatch(requireContext(), false), ItemTypes.PURSE_INFO)
        }
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter


        viewModel.getPurseResp().observeOnce(this) {

            // A null response leaves the list unchanged, but the loading state is still hidden
            // below.
            it?.let {
                userPurse = it.purseDto
                // Copies the response-level cash flags onto purseDto, so the purse passed to the
                // info pages carries them.
                userPurse?.wechatCashEnable = it.wechatCashEnable
                userPurse?.alipayCashEnable = it.alipayCashEnable
                userAccount = it.userAccount

                // Replaces all rows and redraws the whole list.
                adapter?.setDataItems(getDataList(it))
                adapter?.notifyDataSetChanged()
            }

            hideLoading()
        }

        //支付宝授权信息
        viewModel.getAlipayAuthInfo().observeOnce(this) {
            if (it != null) {
                PayUtils.alipayAuth(requireActivity(), it) {
                    // An empty result counts as a failed authorization. A non-empty code is stored
                    // under "aliAuthCode" before the Alipay info page opens.
                    if (TextUtils.isEmpty(it)) {
                        //授权失败
                        ToastUtil.show(requireContext(), "")
                    } else {
                        ToastUtil.show(requireContext(), "")
                        SpUtils.getInstance(requireContext()).putString("aliAuthCode", it)
                        ARouter.getInstance().build("/hupu_blued/common_path")
                            .withString("ftype", RouteConstants.alipayInfoType())
                            .withSerializable("userPurse", userPurse)
                            .navigation(requireActivity())
                    }
                }
            } else {
                // A null auth info value only shows a toast.
                ToastUtil.show(requireContext(), "")
            }

        }

        StatisticsHelper.trackPage(getPageName())
    }

    // The header row always comes first. The spacer and info rows are added only when
    // purseInfoList is non-null, so a response with no list gives one row and any other gives
    // three (header, space, info). The spacer's data value 0 is a placeholder.
    fun getDataList(data: UserPurseResp): MutableList<AdapterBeseBean> {
        val purseList: MutableList<AdapterBeseBean> = ArrayList()
        purseList.add(AdapterBeseBean(data.purseDto, ItemTypes.PURSE_HEADER))

        if (data.purseInfoList != null) {
            purseList.add(AdapterBeseBean(0, ItemTypes.SPACE))
            purseList.add(AdapterBeseBean(data.purseInfoList, ItemTypes.PURSE_INFO))
        }

        return purseList
    }

    override fun getPageName(): String = ""

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, for example on returning from a WeChat or Alipay
        // info page.
        viewModel.requestPurse()
    }

    // Retrying from the error state reruns the same purse request.
    override fun onErrorClick() {
        viewModel.requestPurse()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
