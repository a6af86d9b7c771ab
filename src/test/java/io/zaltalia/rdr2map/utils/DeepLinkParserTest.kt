/*
 * Covers three small utilities under Robolectric. DeepLinkParser must turn site links into a
 * location, map or unknown link, using game data put in the store. The two remote tile providers
 * must build their tile URL layouts. Preferences must keep the search flag and the auth token.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri
import io.zaltalia.rdr2map.TestData
import io.zaltalia.rdr2map.data.store.setGameData
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkParserTest {
    private fun parse(link: String) = DeepLinkParser().parseLink(Uri.parse(link))

    @Test
    fun parsesLinksOfTheGameSite() {
        val data = TestData.gameData()
        setGameData(data, TestData.configs(data), 1)
        // Only the first of the locationIds is used, so "101,102" gives LocationDeepLink(101).
        assertEquals(LocationDeepLink(101), parse("http://localhost:8080/map/1?locationIds=101,102"))
        assertEquals(MapDeepLink(2), parse("http://localhost:8080/map/2"))
        // A link on another host gives UnknownDeepLink, which carries the Uri. A map id or
        // location id that is not a number, on the site's host, gives null.
        assertEquals(UnknownDeepLink(Uri.parse("https://example.com/map/1")), parse("https://example.com/map/1"))
        assertNull(parse("http://localhost:8080/map/x"))
        assertNull(parse("http://localhost:8080/map/1?locationIds=abc"))
    }

    @Test
    fun buildsTileUrls() {
        // With x 2, y 5 and zoom 3, the first provider builds "zoom-x_y.jpg" and the second
        // "zoom/x/y" plus the given extension.
        assertEquals("http://t/3-2_5.jpg", RemoteTileProvider("http://t").getTileUrl(2, 5, 3).toString())
        assertEquals("http://t/3/2/5.png", RemoteTileProviderV2("http://t", "png").getTileUrl(2, 5, 3).toString())
    }

    @Test
    fun keepsSearchFlagAndAuthToken() {
        val prefs = Preferences.instance
        assertTrue(prefs.shouldShowSearch())
        prefs.setShowSearch(false)
        assertFalse(prefs.shouldShowSearch())
        // Puts back the default value that the first assertion expects.
        prefs.setShowSearch(true)

        prefs.setAuthToken("token")
        assertTrue(prefs.hasAuthToken())
        assertEquals("token", prefs.getAuthToken())
        prefs.deleteAuthToken()
        assertFalse(prefs.hasAuthToken())
        assertNull(prefs.getAuthToken())
    }
}
