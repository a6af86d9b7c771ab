/*
 * Checks that MapVisibilityManager keeps Marker and Polygon objects in step with the store. Found
 * locations dim and hide, tag filters re-mark found ones, notes show, hide, update and drop as
 * user actions arrive, and switching maps clears everything. setUp loads test game data and inits
 * the manager with the first config. It then registers five location markers, a polygon for 101
 * and a note marker, and finally dispatches a user who has already found 102 and 201. The
 * assertions read isVisible, alpha and fillColor straight off those objects.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import io.zaltalia.rdr2map.TestData
import io.zaltalia.rdr2map.data.store.*
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.MapVisibilityManager.Companion.FOUND_ALPHA
import io.zaltalia.rdr2map.utils.MapVisibilityManager.Companion.FOUND_POLYGON_FILL
import io.zaltalia.rdr2map.utils.MapVisibilityManager.Companion.POLYGON_FILL
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapVisibilityTest {
    private lateinit var configs: List<MapConfig>
    private val m = listOf(101, 102, 103, 111, 201).associateWith { Marker() }
    private val poly = Polygon()
    private val note = Note("n1", 1, "a")
    private val noteMarker = Marker()
    /**
     * A getter, so it is read on each use rather than once when the test object is built, which
     * happens before setUp runs init.
     */
    private val manager get() = MapVisibilityManager.instance.markerManager
    /**
     * Taken from the store, so the same entity objects given to the manager can later be compared
     * by identity.
     */
    private fun loc(id: Int) = store.state.mapState.locationEntities[id]

    @Before
    fun setUp() {
        val data = TestData.gameData()
        configs = TestData.configs(data)
        setGameData(data, configs, 1)
        MapVisibilityManager.init(configs[0])
        m.forEach { (id, marker) -> manager.addLocation(marker, loc(id)) }
        manager.addLocationPolygon(poly, loc(101))
        manager.addNote(noteMarker, note)
        // Locations 102 and 201 start found; 101, 103 and 111 do not.
        store.dispatch(UserAction.SetUser(User(1, "t", setOf(102, 201), false, emptySet(), listOf(note))))
    }

    @Test
    fun foundLocationsAreDimmedAndHidden() {
        store.dispatch(UserAction.MarkLocationFound(101, true))
        assertEquals(FOUND_ALPHA, m[101]!!.alpha)
        assertEquals(FOUND_POLYGON_FILL, poly.fillColor)
        // Found locations stay visible until found ones are hidden.
        assertTrue(m[101]!!.isVisible && poly.isVisible)

        store.dispatch(MapAction.SetFoundLocationsVisible(false))
        assertFalse(m[101]!!.isVisible || poly.isVisible || m[102]!!.isVisible)
        // Location 103 was never found, so it stays visible.
        assertTrue(m[103]!!.isVisible && m[201]!!.isVisible)
        // This location is marked found while found locations are hidden, so it must hide and dim
        // at once, without another toggle.
        store.dispatch(UserAction.MarkLocationFound(111, true))
        assertFalse(m[111]!!.isVisible)
        assertEquals(FOUND_ALPHA, m[111]!!.alpha)

        store.dispatch(MapAction.SetFoundLocationsVisible(true))
        assertTrue(m[101]!!.isVisible && m[102]!!.isVisible && m[111]!!.isVisible && poly.isVisible)
        // Unmarking restores full alpha 1 and the normal polygon fill.
        store.dispatch(UserAction.UnmarkLocationsFound(listOf(loc(101))))
        assertEquals(1f, m[101]!!.alpha)
        assertEquals(POLYGON_FILL, poly.fillColor)

        // Found locations are marked again, in a modified category only when they carry the filter's tag.
        store.dispatch(MapAction.SetTagFilters(mapOf(10 to 1, 11 to 3), listOf(10)))
        // The map gives a filter tag for both categories 10 and 11, but the list names only
        // category 10 as modified.
        assertEquals(listOf(1f, 1f, FOUND_ALPHA), listOf(101, 102, 111).map { m[it]!!.alpha })
    }

    @Test
    fun notesFollowTheStoreAndSwitchMapClearsAll() {
        // The location is read back from the marker and the polygon, and it must be the stored
        // entity itself.
        assertSame(loc(101), m[101]!!.getLocation())
        assertSame(loc(101), poly.getLocation())
        store.dispatch(MapAction.SetNotesVisible(false))
        assertFalse(noteMarker.isVisible)
        val added = Marker()
        val note2 = Note("n2", 1, "b")
        // This marker is added before its note reaches the store. It must still pick up the hidden
        // state once AddNote is dispatched.
        manager.addNote(added, note2)
        store.dispatch(UserAction.AddNote(note2))
        assertFalse(added.isVisible)
        store.dispatch(MapAction.SetNotesVisible(true))
        assertTrue(noteMarker.isVisible && added.isVisible)

        val edited = note.copy(text = "c")
        store.dispatch(UserAction.EditNote(edited))
        // The marker is looked up with the old note, which has the same id "n1", and must now hold
        // the edited copy.
        assertEquals(edited, manager.getNoteMarker(note)!!.getNote())
        store.dispatch(UserAction.DeleteNote(note2))
        assertNull(manager.getNoteMarker(note2))
        // Deleting drops the note's marker from the manager and also hides it.
        assertFalse(added.isVisible)

        // The switch must make the new config current, empty the manager's markers and polygons,
        // and hide every object it held.
        store.dispatch(MapAction.SwitchMap(configs[1]))
        assertSame(configs[1], MapVisibilityManager.instance.mapConfig)
        assertTrue(manager.getAllNoteMarkers().isEmpty())
        assertNull(manager.getLocationMarker(101) ?: manager.getLocationPolygon(101))
        assertFalse(m[101]!!.isVisible || poly.isVisible || noteMarker.isVisible)
    }
}
