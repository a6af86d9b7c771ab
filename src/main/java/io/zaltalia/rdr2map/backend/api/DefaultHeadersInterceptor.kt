/*
 * Adds fixed app-version, API-secret and platform headers to every outgoing request.
 */
package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.utils.SecretCipher
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor : Interceptor {

  // Obfuscated API secret; decoded with a shift of 5 before it is sent.
  private val key =
      "API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8)

  override fun intercept(
      chain: Interceptor.Chain
  ): Response {
    // The secret is decoded again on each request, and X-Platform reports the device's Android SDK
    // level.
    val newRequest = chain.request().newBuilder()
        .addHeader("X-App-Version", "40-1.8.5")
        .addHeader("X-Api-Secret", SecretCipher.shift(String(key), 5))
        .addHeader("X-Platform", "Android: ${android.os.Build.VERSION.SDK_INT}").build()
    return chain.proceed(newRequest)
  }
}
