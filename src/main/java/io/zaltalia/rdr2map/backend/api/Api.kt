/*
 * Declares the Retrofit endpoints of the main backend, relative to a base URL taken from
 * AppConfig.
 */
package io.zaltalia.rdr2map.backend.api

import io.reactivex.Single
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.User
import retrofit2.http.GET

interface Api {
    companion object {
        /**
         * Read on each access, so it follows the api.base.url system property.
         */
        val baseUrl: String
            get() = AppConfig.gameConfig.apiBaseUrl
    }

    @GET("game-data")
    fun getGameData(): Single<GameData>

    /** The user whose token the Authorization header carries. */
    @GET("user")
    fun getUser(): Single<User>
}
