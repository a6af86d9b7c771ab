/*
 * Builds the app's single Retrofit `Api` instance the first time `getApi` is called and reuses it
 * on every later call. The HTTP client passes each request through the header interceptors and
 * then the logging interceptor. Responses are turned into RxJava 2 types, and bodies are converted
 * with the app's shared Moshi instance.
 */
package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.utils.MoshiUtils
import io.zaltalia.rdr2map.utils.Preferences
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiProvider {

  private var api: Api? = null

  fun getApi(): Api {
    // Later calls skip this block, so every caller shares one client and one interceptor chain.
    if (api == null) {
      api = getRetrofit(
          okHttpClient = getOkHttpClient(),
          baseUrl = Api.baseUrl)
          .create(Api::class.java)
    }
    return api!!
  }

  private fun getRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit =
      Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.getMoshi()).withNullSerialization())
          .build()

  private fun getLoggingInterceptor(): HttpLoggingInterceptor {
    val loggingInterceptor = HttpLoggingInterceptor()
    // With level NONE this interceptor logs nothing; a higher level is needed to see traffic.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
    return loggingInterceptor
  }

  private fun getOkHttpClient(): OkHttpClient {
    // Application interceptors run in the order they are added, so the logging interceptor sees
    // the headers the earlier ones set.
    val builder = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .addInterceptor(DefaultHeadersInterceptor())
        .addInterceptor(AuthHeaderInterceptor(Preferences.instance))
        .addInterceptor(GameConfigInterceptor(GameConfigProvider(AppConfig.gameConfig)))
        .addInterceptor(getLoggingInterceptor())

    return builder.build()
  }
}
