package com.renvonex.middleware.task

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/** Runs a blocking save off the main thread, then [done] on the main thread when it succeeded. */
object DownloadHelper {

    fun save(work: () -> Unit, done: () -> Unit) {
        Completable.fromAction(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(done) { it.printStackTrace() }
    }
}
