/*
 * Builds request maps for phone-code, one-click, password and third-party logins and for account
 * binding, sends them through one shared service, and publishes each outcome to LiveData for the
 * screen to observe. Login-type calls use getData and post the response to loginLiveData on
 * success or a signal to failLiveData on failure. Bind and unbind calls use getDataState and post
 * a MsgBean status to bindLiveData. The verification-code request posts to dataLiveData or shows a
 * toast. No call order is enforced between these methods.
 */
package com.renvonex.zao.ui.login.phone

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.sharelib.bean.UmLoginBean
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.LoginBean
import com.renvonex.zao.bean.MsgBean
import com.renvonex.zao.bean.OuthLoginBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getData
import com.renvonex.zao.test.getDataState

class LoginViewModel : BaseStateModel() {
    val service = RetrofitServiceManager.getInstance().commonService
    public var dataLiveData: MutableLiveData<BaseRespBean<Any>> =
        MutableLiveData<BaseRespBean<Any>>()
    public var loginLiveData: MutableLiveData<BaseRespBean<LoginBean>> =
        MutableLiveData<BaseRespBean<LoginBean>>()
    /**
     * Carries no failure reason: each failure assigns a new Any(), so observers only learn that a
     * login call failed.
     */
    public var failLiveData: MutableLiveData<Any> =
        MutableLiveData<Any>()
    /**
     * Status codes as set below: 0 means unbind failed, 1 unbind succeeded, 2 bind succeeded and 3
     * bind failed. Failure codes also carry the message.
     */
    public var bindLiveData: MutableLiveData<MsgBean> =
        MutableLiveData<MsgBean>()

    fun bindWechat(umLoginBean: UmLoginBean) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        // Null fields are sent as empty strings, so every map value is non-null. The oauthType
        // comes from the bean's platform.
        map["img"] = umLoginBean.img ?: ""
        map["nickName"] = umLoginBean.nickName ?: ""
        map["oauthId"] = umLoginBean.oauthId ?: ""
        map["oauthType"] = umLoginBean.platform ?: ""

        val it = service.bindAccount(map)
        it.getDataState(
            {
                bindLiveData.value = MsgBean(2)
            }, { msg ->
                bindLiveData.value = MsgBean(3, msg)
            })
    }

    /**
     * 登录
     */
    fun login(phone: String, verfiyCode: String, bean: OuthLoginBean? = null) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["phone"] = phone
        map["code"] = verfiyCode
        // When third-party details are given, they are nested under their own key so that the same
        // phone-code login also carries the account to link.
        if (bean != null) {
            val temp: HashMap<String, Any> = HashMap<String, Any>()
            temp["img"] = bean.iconUrl ?: ""
            temp["nickName"] = bean.nickname ?: ""
            temp["oauthId"] = bean.outhId ?: ""
            temp["oauthType"] = bean.outhType ?: ""
            map["oauthsLoginCheckCodeDto"] = temp
        }

        val it = service.loginOrRegist(map)
        it.getData(
            {
                loginLiveData.value = it
            }, {
                failLiveData.value = Any()
            })
    }

    fun load(phone: String) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["phone"] = phone

        val it = service.getVerfiyCode(map)
        it.getDataState(
            {
                dataLiveData.value = it
            }, { msg ->
                if (msg != null)
                    ToastUtils.showToast(msg)
            })
    }

    fun unBind(oauthType: String) {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["oauthType"] = oauthType

        val it = service.unBindAccount(map)
        it.getDataState(
            {
                bindLiveData.value = MsgBean(1)
            }, { msg ->
                bindLiveData.value = MsgBean(0, msg)
            })
    }

     /**
      * The map is forwarded unchanged, so the caller must supply every key the endpoint expects.
      */
     fun oneLogin(map: HashMap<String, Any>) {
        val it = service.loginMyPhone(map)
        it.getData(
            {
                loginLiveData.value = it
            }, {
                failLiveData.value = Any()
            })
    }

    fun hupuLogin(userName: String, password: String, ip: String) {

        val hupuLoginDto: HashMap<String, Any> = HashMap<String, Any>()
        hupuLoginDto["userName"] = userName
        hupuLoginDto["password"] = password
        hupuLoginDto["ip"] = ip

        // The credentials are nested under hupuLoginDto and sent to the same oauthsLogin endpoint
        // that authThird uses with its oauthsLoginDto key.
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["hupuLoginDto"] = hupuLoginDto

        val it = service.oauthsLogin(map)
        it.getData(
            {
                loginLiveData.value = it
            }, {
                failLiveData.value = Any()
            })
    }

    /**
     * 第三方登录
     */
    fun authThird(umLoginBean: UmLoginBean) {
        val temp: HashMap<String, Any> = HashMap<String, Any>()
        temp["img"] = umLoginBean.img ?: ""
        temp["nickName"] = umLoginBean.nickName ?: ""
        temp["oauthId"] = umLoginBean.oauthId ?: ""
        // The type is fixed to "wechat" whatever the bean's platform is, unlike bindWechat, which
        // sends platform.
        temp["oauthType"] = "wechat"

        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["oauthsLoginDto"] = temp

        val it = service.oauthsLogin(map)
        it.getData(
            {
                loginLiveData.value = it
            }, {
                failLiveData.value = Any()
            })
    }
}
