package io.zaltalia.rdr2map.utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Works on an io thread and hands the result to the main thread. */
fun <T> Single<T>.schedulersProcessor(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
