/*
 * Runs SplashScreenActivity under Robolectric against TestServer, which answers the game-data,
 * user and tag-filter paths. Each test then checks what the splash left in the global store before
 * it started MapActivity. The system properties map.ids and app.mode and the stored auth token
 * steer each run, and tearDown clears them so no test sees another's setup. The last test skips
 * the activity and checks the headers on the API's requests, both before and after a token and a
 * current map are set.
 */
package io.zaltalia.rdr2map.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import io.zaltalia.division2map.R
import io.zaltalia.rdr2map.TestData
import io.zaltalia.rdr2map.TestServer
import io.zaltalia.rdr2map.TestServer.json
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.setGameData
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.utils.Preferences
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    // Map 1 holds category 10 (tags 1, 2) and pro category 11 (tag 3); map 2 holds none.
    private val gameJson = """{"maps":[
        {"id":1,"name":"West","url":"u1","bounds":[[0,0],[1,1]],"tileUrl":"t1","categoryGroups":[{"categories":[
          {"id":10,"name":"Plant","icon":"markers/marker-default.png","is_pro":false,"tags":[1,2],"locations":[
            {"id":101,"mapId":1,"categoryId":10,"tags":[1]},{"id":102,"mapId":1,"categoryId":10,"tags":[2]}]},
          {"id":11,"name":"Chest","icon":"markers/marker-default.png","is_pro":true,"tags":[3],"locations":[
            {"id":111,"mapId":1,"categoryId":11,"tags":[3]}]}]}]},
        {"id":2,"name":"East","url":"u2","bounds":[[0,0],[1,1]],"tileUrl":"t2","categoryGroups":[{"categories":[]}]}]}"""

    @Before
    fun setUp() {
        // The server is read only for its side effects, ahead of any request. The store field is
        // static, so set(null, null) clears it without a receiver.
        TestServer.server
        // Unset the store other classes may have made, so the splash loads again.
        Class.forName("io.zaltalia.rdr2map.data.store.AppStoreKt").getDeclaredField("store")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        System.clearProperty("map.ids")
        System.clearProperty("app.mode")
        // Without this, the next test would send "Bearer tok" and receive user 7 instead of a 401.
        Preferences.instance.deleteAuthToken()
    }

    /** The user is served only for the stored token "tok", like the backend. */
    private fun serve(gameCode: Int = 200) = TestServer.serve {
        // gameCode lets a test fail only the game-data request, for example with 500, while the
        // user and tag-filter paths stay valid. Any other path gets 404.
        when (it.path) {
            "/api/game-data" -> json(gameJson, gameCode)
            "/api/user" -> if (it.getHeader("Authorization") == "Bearer tok") json(
                """{"id":7,"api_token":"tok","locations":[],"is_pro":false,"tracked_category_ids":[],"notes":[]}""")
            else json("{}", 401)
            "/nazar/tag-filters" -> json("""{"tagFilters":{"10":1}}""")
            else -> json("", 404)
        }
    }

    /**
     * Polls for up to 10 seconds. Each pass runs the main looper's queued tasks and returns the
     * first non-null result. Otherwise it sleeps 10 ms, which gives work on other threads time to
     * finish.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            // Past the deadline this throws IllegalStateException("timed out"), so a splash that
            // never finishes fails the test instead of hanging it.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash begins loading at
     * once.
     */
    private fun start() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    /**
     * nextStartedActivity stays null until the splash fires an intent, so waitFor keeps polling
     * until one appears, and the assertion then requires it to target MapActivity.
     */
    private fun awaitMapScreen(activity: SplashScreenActivity) =
        assertEquals(MapActivity::class.java.name, waitFor { shadowOf(activity).nextStartedActivity }.component?.className)

    @Test
    fun startLoadsAllowedMapsForTheUserAndOpensTheMap() {
        // map.ids "1" keeps only map 1, which is why the title list below is just West.
        System.setProperty("map.ids", "1")
        System.setProperty("app.mode", "1")
        // With token "tok", the user path answers user 7 instead of 401.
        Preferences.instance.setAuthToken("tok")
        serve()
        awaitMapScreen(start())

        val state = store.state
        assertEquals(listOf("West"), state.config.maps.map { it.title })
        assertEquals(7, state.userState.user?.id)
        // The non-pro user loses the pro category's tags only.
        assertEquals(mapOf(10 to listOf(1, 2), 11 to listOf()), state.mapState.mapCategories.getValue(1).associate { it.id to it.tags })
        assertEquals(mapOf(10 to 1), state.mapState.tagFilters)
        // Tag filter 10 to 1 keeps only tag 1 in category 10. Location 101 carries tag 1 and
        // stays; location 102 carries tag 2, so it is excluded.
        assertEquals(setOf(102), state.mapState.excludedLocations)
    }

    @Test
    fun failuresShowTheirTextAndATapRetries() {
        // No map has id 99, so the splash ends with the no-maps error.
        System.setProperty("map.ids", "99")
        serve()
        val activity = start()
        val error = activity.findViewById<TextView>(R.id.splash_error_view)!!
        waitFor { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(activity.getString(R.string.error_splash_no_maps), error.text.toString())

        System.clearProperty("map.ids")
        // Once map.ids is cleared every map is allowed, as the final check for ids 1 and 2 shows.
        // A 500 from game-data now gives the generic error instead.
        serve(gameCode = 500)
        error.performClick()
        // The tap hides the error at once, before the retry's result arrives, so the next wait
        // sees it shown anew.
        assertEquals(View.GONE, error.visibility)
        waitFor { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(activity.getString(R.string.error_splash_unknown), error.text.toString())

        serve()
        error.performClick()
        awaitMapScreen(activity)
        assertEquals(listOf(1, 2), store.state.config.maps.map { it.id })
    }

    @Test
    fun requestsCarryTheAppHeaders() {
        // Synchronized because the serve callback may run on a thread other than the test's.
        val seen = java.util.Collections.synchronizedList(mutableListOf<RecordedRequest>())
        TestServer.serve { seen += it; json(gameJson) }
        // No token and no current map are set yet, so only the fixed app headers should be on this
        // request.
        ApiProvider.getApi().getGameData().blockingGet()
        Preferences.instance.setAuthToken("tok")
        // The third argument sets map 2 as current, and that id is what the second request must
        // carry as X-Map-ID.
        setGameData(TestData.gameData(), TestData.configs(TestData.gameData()), 2)
        ApiProvider.getApi().getGameData().blockingGet()

        // Needs at least two game-data requests, and the first two are taken in the order they
        // were made.
        val (before, after) = seen.filter { it.path == "/api/game-data" }
        for (request in listOf(before, after)) {
            assertEquals("40-1.8.5", request.getHeader("X-App-Version"))
            assertEquals("API_SECRET_PLACEHOLDER", request.getHeader("X-Api-Secret"))
            assertEquals("Android: 35", request.getHeader("X-Platform"))
            assertEquals("1", request.getHeader("X-Game-ID"))
        }
        assertNull(before.getHeader("Authorization"))
        assertNull(before.getHeader("X-Map-ID"))
        assertEquals("Bearer tok", after.getHeader("Authorization"))
        assertEquals("2", after.getHeader("X-Map-ID"))
    }
}
