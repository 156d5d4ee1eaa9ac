/*
 * Fetches splash data through the shared Retrofit service and reports results via LiveData fields
 * or, for group submission, a callback; each method builds a parameter map and passes the call,
 * with success and failure lambdas, to getDataState or getDataListState.
 */
package com.renvonex.zao.ui.splash

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.InterestGroupBean
import com.renvonex.zao.bean.InterestPopBean
import com.renvonex.zao.bean.StartAdBean
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

class SplashViewModel : BaseStateModel() {
    var loadLiveData = MutableLiveData<StartAdBean>()
    var loadFailLiveData = MutableLiveData<String>()
    var loadInterestData = MutableLiveData<List<InterestGroupBean>>()

    fun loadData(scale: Float) {
        val service = RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any>()
        map["scale"] = scale
        val request = service.bootQueryLastInfo(map)
        // On failure the fail LiveData receives null rather than a message, so observers react to
        // the emission itself.
        getDataState(request, { loadLiveData.postValue(it?.data) }, { loadFailLiveData.postValue(null) })
    }

    fun loadInterestGroup() {
        val request = RetrofitServiceManager.getInstance().getService().showInterestGroupForDevice(HashMap<String, Any>())
        // An empty or null list on success posts nothing, while a failed call posts null, so
        // observers can tell the two apart.
        getDataListState(request, 
            { if (!it?.data.isNullOrEmpty()) { loadInterestData.postValue(it?.data) }  },
            {  loadInterestData.postValue(null) })
    }

    fun setInterestGroup(list: ArrayList<InterestGroupBean>, callback: ((InterestPopBean?) -> Unit)?) {
        // Ids keep the list's order; an empty list sends an empty groupIds entry.
        val ids = arrayListOf<Int>()
        list.forEach {
            ids.add(it.id)
        }

        val service = RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any>()
        map["groupIds"] = ids
        val request = service.cidAssociateWithGroup(map)
        // The callback receives null on failure.
        getDataState(request, { callback?.invoke(it?.data) }, { callback?.invoke(null) })
    }
}
