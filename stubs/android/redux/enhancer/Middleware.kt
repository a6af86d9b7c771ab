// Part of the small replacement for the redux-java library (see redux/Redux.kt).
package redux.api.enhancer

import redux.api.Dispatcher
import redux.api.Store

interface Middleware<S> {
    fun dispatch(store: Store<S>, next: Dispatcher, action: Any): Any
}
