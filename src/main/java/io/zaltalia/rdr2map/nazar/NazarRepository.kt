/*
 * A singleton gateway to the tag-filter backend. It uses a Retrofit client, built on the first use
 * of api, that returns RxJava Singles decoded with the app's Moshi.
 */
package io.zaltalia.rdr2map.nazar

import io.reactivex.Single
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.model.TagFilters
import io.zaltalia.rdr2map.utils.MoshiUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

/** The tag-filter backend. */
object NazarRepository {

    interface NazarApi {
        @GET("tag-filters")
        fun getTagFilters(): Single<TagFilters>
    }

    /**
     * Lazy, so the base URL is read only once, at first access; later changes to the property are
     * not seen.
     */
    val api: NazarApi by lazy {
        Retrofit.Builder()
            .baseUrl(AppConfig.instance.nazarBaseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.getMoshi()))
            .build()
            .create(NazarApi::class.java)
    }
}
