/*
 * Checks the JSON adapters that MoshiUtils builds against hand-written JSON. Nested game data
 * (maps, category groups, categories, locations, media) must parse into the model classes. A User
 * must survive being written and read back. A required field that is missing or null must raise
 * JsonDataException. The bundled polygon data must load as an empty PolygonData.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonDataException
import io.zaltalia.rdr2map.domain.LoadPolygonsUseCase
import io.zaltalia.rdr2map.domain.PolygonData
import io.zaltalia.rdr2map.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    private val moshi = MoshiUtils.getMoshi()

    @Test
    fun readsGameDataAndUserAndWritesUserBack() {
        // Each bounds pair becomes a LatLng in order, so [-1.5,2.5] gives LatLng(-1.5, 2.5).
        // Location 102 has no tags or media, so it must equal Location(102, 1, 10) with its
        // remaining constructor values left at their defaults.
        val data = moshi.adapter(GameData::class.java).fromJson("""{"maps":[{"id":1,"name":"West","url":"http://w/1",
            "bounds":[[-1.5,2.5],[3.0,4.0]],"tileUrl":"http://t/1","categoryGroups":[{"categories":[
            {"id":10,"name":"Herbs","icon":"herb.png","is_pro":true,"tags":[7],"locations":[
            {"id":101,"mapId":1,"categoryId":10,"tags":[7],"media":[{"type":"image","url":"http://m/1.jpg"}]},
            {"id":102,"mapId":1,"categoryId":10}]}]}]}]}""")!!
        val map = data.maps.single()
        // The expected map reuses the parsed categoryGroups, so this assertion checks only the
        // map's own fields; the next one checks the nested category.
        assertEquals(GameMap(1, "West", "http://w/1", listOf(LatLng(-1.5, 2.5), LatLng(3.0, 4.0)), "http://t/1",
            map.categoryGroups), map)
        assertEquals(Category(10, "Herbs", "herb.png", true, listOf(7), listOf(
            Location(101, 1, 10, listOf(7), listOf(MediaItem("image", "http://m/1.jpg"))), Location(102, 1, 10))),
            map.categoryGroups.single().categories.single())

        val adapter = moshi.adapter(User::class.java)
        // The unknown "extra" key must be skipped rather than fail the read. The locations list
        // comes back as a Set.
        val user = adapter.fromJson("""{"id":5,"api_token":"tok","locations":[101,102],"is_pro":true,
            "tracked_category_ids":[10],"notes":[{"id":"n1","map_id":1,"text":"camp"}],"extra":{"a":[1]}}""")!!
        assertEquals(User(5, "tok", setOf(101, 102), true, setOf(10), listOf(Note("n1", 1, "camp"))), user)

        val json = adapter.toJson(user)
        // The written JSON must keep the JSON key names, such as api_token and map_id, so that it
        // reads back to an equal User.
        listOf("\"api_token\":\"tok\"", "\"is_pro\":true", "\"tracked_category_ids\":[10]", "\"map_id\":1")
            .forEach { assertTrue(json, json.contains(it)) }
        assertEquals(user, adapter.fromJson(json))
    }

    @Test
    fun adaptersRejectMissingAndNullFields() {
        val user = moshi.adapter(User::class.java)
        // The fields are kept without braces so that each case can add is_pro, or leave it out,
        // before wrapping them in {}.
        val userJson = """"id":5,"api_token":"tok","locations":[],"tracked_category_ids":[],"notes":[]"""
        val category = moshi.adapter(Category::class.java)
        val categoryJson = """"id":10,"name":"Herbs","icon":"herb.png","tags":[],"locations":[]"""
        listOf(
            { user.fromJson("{$userJson}") },                       // is_pro missing
            { user.fromJson("{$userJson,\"is_pro\":null}") },       // is_pro null
            { category.fromJson("{$categoryJson}") },               // is_pro missing
            { category.fromJson("{$categoryJson,\"is_pro\":false,\"name\":null}") }
        ).forEach { assertThrows(JsonDataException::class.java) { it() } }
    }

    @Test
    fun loadsBundledPolygons() {
        // blockingGet waits for the load to finish. The bundled polygon data is expected to be
        // empty.
        assertEquals(PolygonData(emptyMap()), LoadPolygonsUseCase().loadPolygons().blockingGet())
    }
}
