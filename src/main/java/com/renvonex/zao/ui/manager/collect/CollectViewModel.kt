/*
 * Fetches paged lists from the network service and hands results to observers. Each loader sends
 * the current page number from pageHelper() with a page size of 10 and, on success, either stores
 * the result in its own LiveData or passes it to postData. loadData and loadTopicBbs also update
 * pageHelper's has-more flag from the returned list, while loadTopicBbsShow reports failure
 * through onLoadError instead of postError.
 */
package com.renvonex.zao.ui.manager.collect

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.CollectListBean
import com.renvonex.zao.bean.ShowTagBaseBean
import com.renvonex.zao.test.getDataState

class CollectViewModel : BaseListViewModel() {

    var tids = arrayListOf<Int>()
    var clearLiveData = MutableLiveData<Int>()
    var loadTopicLiveData = MutableLiveData<ShowTagBaseBean>()

    /**
     * Sends fixed type and actionType values; clearLiveData receives 1 on success and 0 on
     * failure, so observers can tell the outcome apart.
     */
    fun crearHistory() {
        RetrofitServiceManager.getInstance().getService()
            .clearUserBehavior(
                hashMapOf(
                    "type" to "1",
                    "actionType" to "3",
                )
            )
            .getDataState({
                clearLiveData.setValue(1)
            }, {
                clearLiveData.setValue(0)
            })
    }

    fun loadTopicBbsShow(tradeShowId: Int = 1, order: Int = 0) {
        RetrofitServiceManager.getInstance().getService()
            .queryThreadListByTradeShowId(
                hashMapOf(
                    "pageNum" to pageHelper().getPageNum(),
                    "pageSize" to "10",
                    "tradeShowId" to tradeShowId,
                    "order" to order
                )
            )
            .getDataState({
                // Bypasses postData and leaves the has-more flag unchanged, so paging state is not
                // advanced by this call.
                loadTopicLiveData.setValue(it?.data)
            }, {
                onLoadError()
            })
    }


    fun loadData(type: Int = 1, actionType: Int = 1) {
        // Only types 0 and 1 issue a request; any other type returns without posting data or an
        // error.
        if (type == 0) {
            RetrofitServiceManager.getInstance().getService()
                .queryListGoods(
                    hashMapOf(
                        "pageNum" to pageHelper().getPageNum(),
                        "pageSize" to "10",
                        "type" to type,
                        "actionType" to actionType
                    )
                )
                .getDataState({
                    // More pages are assumed whenever the page is non-empty: a page of 3 items,
                    // fewer than 10, still sets true, and only an empty or null list sets false.
                    pageHelper().setHasMore((it?.data?.list?.size ?: 0) > 0)
                    postData(CollectListBean(it?.data?.list))
                }) {
                    postError(null)
                }
        }else if (type == 1){
            RetrofitServiceManager.getInstance().getService().queryListBbs(
                hashMapOf(
                    "pageNum" to pageHelper().getPageNum(),
                    "pageSize" to "10",
                    "type" to type,
                    "actionType" to actionType
                )
            ).getDataState({
                pageHelper().setHasMore((it?.data?.list?.size ?: 0) > 0)
                // The list goes in the second constructor slot with the first left null, unlike
                // the type 0 branch.
                postData(CollectListBean(null, it?.data?.list))
            }){
                postError(null)
            }
        }

    }

    /**
     * 集市列表
     */
    fun loadTopicBbs(tradeShowId: Int = 1, order: Int = 0) {
        RetrofitServiceManager.getInstance().getService()
            .queryThreadListByTradeShowId(
                hashMapOf(
                    "pageNum" to pageHelper().getPageNum(),
                    "pageSize" to "10",
                    "tradeShowId" to tradeShowId,
                    "order" to order
                )
            )
            .getDataState({
                pageHelper().setHasMore((it?.data?.list?.size ?: 0) > 0)
                // Posts the whole data object unwrapped, not a CollectListBean.
                postData(it?.data)
            }) {
                postError(null)
            }
    }
}
