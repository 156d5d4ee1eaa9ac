package com.renvonex.zao.ui.goods.purse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.PurseDetailResp
import com.renvonex.zao.bean.UserAliBean
import com.renvonex.zao.bean.UserPurseResp
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** The wallet pages: balance and accounts, the list of changes, a change's detail, withdrawals. */
class PurseMainViewModel : BaseListViewModel() {
    private val service get() = RetrofitServiceManager.getInstance().getService()

    val userPurseResp = MutableLiveData<UserPurseResp?>()
    private val alipayAuthInfo = MutableLiveData<String?>()
    private val purseDetail = MutableLiveData<PurseDetailResp?>()
    private val aliUser = MutableLiveData<UserAliBean?>()

    /** The amount of each withdrawal done. */
    val priceResult = MutableLiveData<Float?>()
    private var detailId: Int? = null

    fun getPurseResp(): LiveData<UserPurseResp?> = userPurseResp

    fun getUserPurseLiveData(): LiveData<UserPurseResp?> = userPurseResp

    fun getAlipayAuthInfo(): LiveData<String?> = alipayAuthInfo

    fun getPurseDetailLiveData(): LiveData<PurseDetailResp?> = purseDetail

    fun aliUserData(): LiveData<UserAliBean?> = aliUser

    fun cashResult(): LiveData<Float?> = priceResult

    fun requestPurse() {
        service.queryUserPurse(mapOf()).getDataState({ userPurseResp.value = it?.getData() }, { showError(it) })
    }

    fun refreshPurse() = requestPurse()

    /** A page of the wallet's changes (see the page state). */
    fun loadPurseList() {
        service.queryPurseList(mapOf("pageNum" to pager.pageNum, "pageSize" to PAGE_SIZE)).getDataState({
            val data = it?.getData()
            pager.hasMore = (data?.purseInfoList?.size ?: 0) >= PAGE_SIZE
            userPurseResp.value = data
            onLoadSuccess(data)
        }, { onLoadFailed(it) })
    }

    fun loadPurseDetail(purseInfoId: Int) {
        detailId = purseInfoId
        service.queryPurseDetail(mapOf("purseInfoId" to purseInfoId))
            .getDataState({ purseDetail.value = it?.getData() }, { showError(it) })
    }

    /** Asks again what the page showed. */
    override fun reload() {
        detailId?.let { loadPurseDetail(it) } ?: requestPurse()
    }

    /** Starts an Alipay authorisation: its signed request, or null when it cannot be had. */
    fun requestAlipayAuth() {
        service.getAlipayAuthInfo(mapOf()).getDataState({ alipayAuthInfo.value = it?.getData() }, { alipayAuthInfo.value = null })
    }

    fun submitAliAuthCode(authCode: String) {
        service.submitAliAuthCode(mapOf("authCode" to authCode)).getDataState({ aliUser.value = it?.getData() }, {})
    }

    /** Withdraws [amount] to WeChat ([type] 1) or Alipay (0). */
    fun withdraw(amount: Float, type: Int) {
        service.withdraw(mapOf("amount" to amount, "type" to type)).getDataState({ priceResult.value = it?.getData() }, {})
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
