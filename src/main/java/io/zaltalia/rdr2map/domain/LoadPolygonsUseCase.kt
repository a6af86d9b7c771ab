/*
 * Provides polygon data as a Single that runs loadPolygonsTask on each subscription.
 */
package io.zaltalia.rdr2map.domain

import io.reactivex.Single

class LoadPolygonsUseCase {

    fun loadPolygons(): Single<PolygonData> {
        return Single.fromCallable(loadPolygonsTask)
    }
}
