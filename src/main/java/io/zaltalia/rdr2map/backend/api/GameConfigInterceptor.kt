/*
 * Tags each request with the game id and, when one is known, the selected map id, read from
 * GameConfigProvider at request time.
 */
package io.zaltalia.rdr2map.backend.api

import okhttp3.Interceptor
import okhttp3.Response

class GameConfigInterceptor(private val gameConfigProvider: GameConfigProvider) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val requestBuilder = chain
        .request()
        .newBuilder()
        .addHeader("X-Game-ID", gameConfigProvider.getGameId().toString())
    // A null map id leaves X-Map-ID out entirely rather than sending an empty value.
    gameConfigProvider.getCurrentMapId()
        ?.let { currentMapId -> requestBuilder.addHeader("X-Map-ID", currentMapId.toString()) }
    return chain.proceed(requestBuilder.build())
  }
}
