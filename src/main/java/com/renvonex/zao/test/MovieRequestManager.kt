/*
 * Runs RxJava requests on the IO scheduler and hands results to success and fail lambdas, on the
 * Android main thread except in getDataThread. The state variants check isSuccess on BaseRespBean
 * or BaseRespListBean. The single-bean ones send noLogin or expiredToken codes to the login screen
 * and toast error messages. The cache variants build on getDataState and getDataListState: they
 * store good responses in CacheManager under a key, and on failure replay the stored copy through
 * success before falling back to fail. observeOnce filters LiveData values against one handled
 * value held in ActivityRequests, and the functions with an "Of" JvmName forward to their
 * extension forms.
 */
package com.renvonex.zao.test

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.BaseRespListBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.renvonex.middleware.manager.CacheManager
import com.renvonex.zao.utils.RouteConstants
import lib.common.app.observer.BaseObserver
import lib.common.base.app.context.AppContext
import com.renvonex.middleware.router.Router
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.toast.ToastUtils
import java.lang.reflect.Type

/**
 * 网络请求管理类
 */
/**
 * 网络请求数据(单一)
 * @param success(T?):Unit - 成功回调
 * @param fail(): Unit - 失败回调
 */
fun <T> Observable<T>.getData(
    success: (data: T?) -> Unit,
    fail: () -> Unit
) {
    // success runs once per emitted item, so an Observable that emits several times calls it
    // several times; fail gets no error details.
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<T>() {
        override fun onNext(t: T) {
            super.onNext(t)
            success(t)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            e?.printStackTrace()
            fail()
        }

    })
}


/** [getData] for callers that pass the request first. */
@JvmName("getDataOf")
fun <T> getData(observable: Observable<T>, success: (data: T?) -> Unit, fail: () -> Unit) =
    observable.getData(success, fail)

/**
 * 获取数据并返回 状态信息（List<data>）
 *
 * @param success(data:BaseRespListBean<T>?):Unit 成功
 * @param fail():Unit 失败
 */
fun <T> Observable<BaseRespListBean<T>>.getDataListState(
    success: (data: BaseRespListBean<T>?) -> Unit,
    fail: () -> Unit
) {
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseRespListBean<T>>() {
        override fun onNext(t: BaseRespListBean<T>) {
            super.onNext(t)
            // A response whose isSuccess is false goes to fail with no message; unlike
            // getDataState, there is no login redirect and no toast.
            if (t.isSuccess()) {
                success(t)
            } else {
                fail()
            }
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            e?.printStackTrace()
            fail()
        }
    })
}

/** [getDataListState] for callers that pass the request first. */
@JvmName("getDataListStateOf")
fun <T> getDataListState(
    observable: Observable<BaseRespListBean<T>>,
    success: (data: BaseRespListBean<T>?) -> Unit,
    fail: () -> Unit
) = observable.getDataListState(success, fail)

/**
 * 在子线程中执行数据请求
 *
 * @param success(data:T?):Unit 成功
 *
 */
fun <T> Observable<T>.getDataThread(
    success: (data: T?) -> Unit,
    fail: () -> Unit
) {
    // Both subscribe and observe are on io, so success and fail run off the main thread and must
    // switch threads before touching views.
    subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : BaseObserver<T>() {
        override fun onNext(t: T) {
            super.onNext(t)
            success(t)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            e?.printStackTrace()
            fail()
        }
    })
}

/**
 * 请求数据并返回 状态信息（单一）
 * @param success(data:BaseRespBean<T>?):Unit 成功
 * @param fail(errMsg:String?):Unit 失败
 *
 */
fun <T> Observable<BaseRespBean<T>>.getDataState(
    success: (data: BaseRespBean<T>?) -> Unit,
    fail: (errMsg: String?) -> Unit
) {
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseRespBean<T>>() {
        override fun onNext(t: BaseRespBean<T>) {
            super.onNext(t)
            if (t.isSuccess()) {
                success(t)
            } else if (t.getCode() == RouteConstants.AppSettings.noLogin
                || t.getCode() == RouteConstants.AppSettings.expiredToken
            ) {
                // In this branch neither success nor fail is called, so a caller waiting on a
                // callback (for example to hide a loading state) gets none.
                Router.toLogin(AppContext.context())
            } else {
                // fail runs before the toast, and the toast appears only when the message is
                // non-empty.
                fail(t.getErrorMsg())
                if (!TextUtils.isEmpty(t.getErrorMsg())) {
                    ToastUtils.show(AppContext.context(), t.getErrorMsg())
                }
            }
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            e?.printStackTrace()
            // Transport errors pass null as the message, and no toast is shown.
            fail(null)
        }
    })

}

/** [Observable.getDataState] in the call form that passes the request as first argument. */
@JvmName("getDataStateOf")
fun <T> getDataState(
    observable: Observable<BaseRespBean<T>>,
    success: (data: BaseRespBean<T>?) -> Unit,
    error: (errMsg: String?) -> Unit
) = observable.getDataState(success, error)

/**
 * 请求数据，并设置缓存存储
 * @param cacheKey String? 缓存的key
 * @param type Type 缓存的泛型
 * @param success Function1<BaseRespBean<T>?, Unit> 成功回调
 * @param fail Function0<Unit> 失败回调
 */
fun <T> Observable<BaseRespBean<T>>.getDataStateCache(
    cacheKey: String? = null,
    type: Type,
    success: (data: BaseRespBean<T>?) -> Unit,
    fail: () -> Unit
) {
    // Only responses with non-null data are stored before success runs; fail covers both server
    // failures and errors, but not login redirects. Example: with key "home", an error after an
    // earlier good response delivers the stored bean through success; with nothing stored, fail
    // runs.
    this.getDataState({
        if (cacheKey != null && it?.getData() != null) {
            //cache
            CacheManager.put(cacheKey, it)
        }
        success(it)
    }, {
        if (cacheKey != null) {
            CacheManager.get(
                cacheKey,
                type
            )?.let {
                // type must describe the same BaseRespBean<T> shape that was stored, so the cached
                // object matches what callers expect.
                success(it as BaseRespBean<T>)
            }
                ?: fail()
        } else {
            fail()
        }
    })
}

/** [Observable.getDataStateCache] in the call form that passes the request as first argument. */
@JvmName("getDataStateCacheOf")
fun <T> getDataStateCache(
    observable: Observable<BaseRespBean<T>>,
    key: String? = null,
    type: Type,
    success: (data: BaseRespBean<T>?) -> Unit,
    error: () -> Unit = {}
) = observable.getDataStateCache(key, type, success, error)

/**
 * 请求数据并返回 状态信息（单一），可设置是否提示错误
 * @param success Function1<BaseRespBean<T>?, Unit> 成功回调
 * @param fail Function2<String?, String?, Unit>  失败回调，errMsg：信息；errorCode：错误码
 * @param needShowErrorToast 是否显示错误
 */
fun <T> Observable<BaseRespBean<T>>.getDataState(
    success: (data: BaseRespBean<T>?) -> Unit,
    fail: (errMsg: String?, errorCode: String?) -> Unit,
    needShowErrorToast: Boolean
) {
    // Same flow as getDataState, but fail also gets the response code, and needShowErrorToast
    // controls the toast.
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseRespBean<T>>() {
        override fun onNext(t: BaseRespBean<T>) {
            super.onNext(t)
            if (t.isSuccess()) {
                success(t)
            } else if (t.getCode() == RouteConstants.AppSettings.noLogin
                || t.getCode() == RouteConstants.AppSettings.expiredToken
            ) {
                Router.toLogin(AppContext.context())
            } else {
                fail(t.getErrorMsg(), t.getCode())
                if (!TextUtils.isEmpty(t.getErrorMsg()) && needShowErrorToast) {
                    ToastUtils.show(AppContext.context(), t.getErrorMsg())
                }
            }
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            e?.printStackTrace()
            // Both message and code are null on transport errors, which no server response
            // triggers here.
            fail(null, null)
        }
    })

}


/**
 * 请求数据，并设置缓存（前提：有缓存key
 * @param cacheKey 缓存key
 * @param type 数据类型 ：即哪种json
 *
 * @param success 请求成功
 * @param fail 请求失败
 */
fun <T> Observable<BaseRespListBean<T>>.getDataListCache(
    cacheKey: String? = null,
    type: Type,
    success: (data: BaseRespListBean<T>?) -> Unit,
    fail: () -> Unit
) {
    this.getDataListState({
        if (cacheKey != null) {
            // 判断是否有数据
            val data = it?.getData()
            // This is the list size, or 0 when the bean or list is null. For example, 3 items
            // gives 3 and is stored, while an empty or null list gives 0 and is not stored, though
            // success still runs.
            val id = data?.let {
                it.size
            } ?: 0
            if (id > 0) {
                //cache
                CacheManager.put(cacheKey, it)
            }
        }
        success(it)
    }, {
        // Any failure that reaches here, whether a non-success response or an error, tries the
        // cache first; with a null key, fail runs directly.
        if (cacheKey != null) {
            CacheManager.get(
                cacheKey,
                type
            )?.let {
                success(it as BaseRespListBean<T>)
            }
                ?: fail()
        } else {
            fail()
        }
    })
}

/**
 * The observer is never removed, so it stays active for the owner's lifetime. It reads the
 * LiveData's current value rather than the parameter t.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T?) -> Unit) {
    this.observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            // 只分发尚未处理过的值，并记录为已处理
            if (this@observeOnce.value !== ActivityRequests.handledValue) {
                observer(this@observeOnce.value)
                ActivityRequests.handledValue = this@observeOnce.value
            }
        }
    })
}

/**
 * Forwards to the extension form for callers that pass the LiveData first.
 */
@JvmName("observeOnceOf")
fun <T> observeOnce(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T?) -> Unit) = liveData.observeOnce(owner, observer)
