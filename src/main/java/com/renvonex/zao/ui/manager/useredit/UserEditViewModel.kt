/*
 * Sends a profile update to the server and reports the result through two LiveData fields. On
 * success it saves the bean locally and sets updateLiveData to 1. A failed response or request
 * error sets a message on updateErroData instead.
 */
package com.renvonex.zao.ui.manager.useredit

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.data.UserInfoManager
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class UserEditViewModel : BaseStateModel() {
    var updateLiveData: MutableLiveData<Int> = MutableLiveData()

    var updateErroData: MutableLiveData<String> = MutableLiveData()

    fun updateData(uinfo: UserInfoBean?) {
        if (uinfo == null) {
            return
        }
        val map = HashMap<String, Any>()
        // Nullable text fields are added only when non-null, so unset values are left out of the
        // request; sex is always sent.
        uinfo.area?.run {
            map["area"] = this
        }
        uinfo.avatarUrl?.run {
            map["avatarUrl"] = this
        }
        map["sex"] = uinfo.sex
        uinfo.nickName?.run {
            map["nickName"] = this
        }
        uinfo.sign?.run {
            map["sign"] = this
        }

        val call = RetrofitServiceManager.getInstance().service.updateUserInfo(map)

        call.getDataState({
            if (it?.isSuccess() == true) {

                UserInfoManager.saveUserInfo(uinfo)
                updateLiveData.setValue(1)
            } else {
                updateErroData.setValue(it?.errorMsg ?: "")
            }
        }, {
            updateErroData.setValue("更新失败")
        })
    }
}
