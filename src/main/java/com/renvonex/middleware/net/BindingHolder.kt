package com.renvonex.middleware.net

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Makes two requests together: [success] gets both answers on the main thread once both are in;
 * [fpError] runs instead when either request fails to arrive. The answers' own codes are the
 * caller's to check.
 */
object BindingHolder {

    fun <A : Any, B : Any> getDataPair(
        owner: ViewModel,
        first: Observable<A>,
        second: Observable<B>,
        fpError: () -> Unit,
        success: (ZipData<A, B>) -> Unit
    ) {
        Observable.zip(first, second) { a, b -> ZipData(a, b) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success(it) }, {
                it.printStackTrace()
                fpError()
            })
    }

    fun <A : Any, B : Any> zip(owner: ViewModel, first: Observable<A>, second: Observable<B>, fpError: () -> Unit, success: (ZipData<A, B>) -> Unit) =
        getDataPair(owner, first, second, fpError, success)

    fun <A : Any, B : Any> combine(owner: ViewModel, first: Observable<A>, second: Observable<B>, fpError: () -> Unit, success: (ZipData<A, B>) -> Unit) =
        getDataPair(owner, first, second, fpError, success)

    fun <A : Any, B : Any> zipRequest(owner: ViewModel, first: Observable<A>, second: Observable<B>, fpError: () -> Unit, success: (ZipData<A, B>) -> Unit) =
        getDataPair(owner, first, second, fpError, success)
}

/** [BindingHolder] under the name the info pages use. */
val ZipRequestHelper = BindingHolder
