// Small replacement for the redux-java library (not served by any registry here): the four
// redux.api types the app uses and createStore, whose dispatch runs the middleware around the
// reducer.
package redux.api

import redux.api.enhancer.Middleware

fun interface Dispatcher {
    fun dispatch(action: Any): Any
}

fun interface Reducer<S> {
    fun reduce(state: S, action: Any): S
}

/**
 * There is no subscribe here, unlike a redux store, so no listener is told of dispatches.
 */
interface Store<S> : Dispatcher {
    val state: S
}

/**
 * The first middleware sees an action first; the last hands it to the reducer.
 */
fun <S> createStore(reducer: Reducer<S>, initialState: S, vararg middlewares: Middleware<S>): Store<S> =
    object : Store<S> {
        override var state: S = initialState

        private val chain: Dispatcher = middlewares.foldRight(Dispatcher { action ->
            state = reducer.reduce(state, action)
            action
        }) { middleware, next -> Dispatcher { action -> middleware.dispatch(this, next, action) } }

        override fun dispatch(action: Any): Any = chain.dispatch(action)
    }
