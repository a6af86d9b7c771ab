package io.zaltalia.rdr2map.data.store

import redux.api.Store

internal lateinit var store: Store<AppState>

/**
 * Lets callers check first, since reading `store` throws until it is assigned.
 */
fun isStoreInitialized(): Boolean = ::store.isInitialized
