/*
 * A base activity that provides a shared CompositeDisposable for subscriptions.
 */
package io.zaltalia.rdr2map.ui.base

import android.app.Activity
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : Activity() {
    val compositeDisposable = CompositeDisposable()
}
