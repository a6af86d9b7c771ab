/*
 * Provides fixture builders for the store tests and a shared mock HTTP server. TestData builds two
 * small maps whose categories, tags and locations the StoreTest assertions rely on. TestServer
 * starts one MockWebServer lazily and points the api and nazar base-URL properties at it. serve
 * swaps in a responder for each test.
 */
package io.zaltalia.rdr2map

import com.google.android.gms.maps.model.LatLng
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.GameMap
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.RemoteMapConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Game data of two maps, made anew on each call (the store marks its categories and locations).
 * Map 1: category 10 (tags 1, 2; locations 101 tag 1, 102 tag 2, 103) and pro category 11 (tag 3;
 * locations 111 tag 3, 112). Map 2: category 20 (locations 201, 202).
 */
object TestData {
    fun gameData(): GameData = GameData(listOf(
        map(1, category(10, false, listOf(1, 2), location(101, 1, 10, 1), location(102, 1, 10, 2), location(103, 1, 10)),
            category(11, true, listOf(3), location(111, 1, 11, 3), location(112, 1, 11))),
        map(2, category(20, false, listOf(), location(201, 2, 20), location(202, 2, 20)))))

    /**
     * Mirrors each map into a MapConfig with the same id, name, url, bounds and tile URL.
     */
    fun configs(data: GameData): List<MapConfig> =
        data.maps.map { MapConfig(it.id, it.name, it.url, RemoteMapConfig(it.bounds, it.tileUrl)) }

    /**
     * Every map gets a single category group and the same two bounds points.
     */
    private fun map(id: Int, vararg categories: Category) = GameMap(id, "Map $id", "http://localhost:8080/map/$id",
        listOf(LatLng(0.0, 0.0), LatLng(1.0, 1.0)), "http://localhost:8080/tiles/$id", listOf(CategoryGroup(categories.toList())))

    /**
     * Every category uses the same marker icon path, which StoreTest checks as markerName.
     */
    private fun category(id: Int, isPro: Boolean, tags: List<Int>, vararg locations: Location) =
        Category(id, "Category $id", "markers/marker-default.png", isPro, tags, locations.toList())

    /**
     * Tags come from the varargs, so location(101, 1, 10, 1) carries tag 1; media stays empty.
     */
    private fun location(id: Int, mapId: Int, categoryId: Int, vararg tags: Int) = Location(id, mapId, categoryId, tags.toList())
}

/**
 * The one MockWebServer of the test JVM. ApiProvider and NazarRepository keep the base URLs current
 * at their first use, so touch `server` before anything reaches them; each test sets its answers.
 */
object TestServer {
    val server: MockWebServer by lazy {
        MockWebServer().apply {
            start()
            // Set after start so url() knows the port; the /api/ and /nazar/ prefixes keep the two
            // backends apart.
            System.setProperty("api.base.url", url("/api/").toString())
            System.setProperty("nazar.base.url", url("/nazar/").toString())
        }
    }

    fun serve(answer: (RecordedRequest) -> MockResponse) {
        // Replacing the dispatcher drops the previous test's answers.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    fun json(body: String, code: Int = 200) = MockResponse().setResponseCode(code).setBody(body)
}
