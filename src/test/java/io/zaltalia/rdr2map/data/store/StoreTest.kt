/*
 * Robolectric tests of the Redux store that setGameData builds over TestData. They cover map
 * actions (switching maps, visibility flags, tag filters) and user actions (found locations,
 * tracked categories, notes). They also cover selectors scoped to the selected map and the
 * free-user limits in UserInteractor. Each test starts from fresh game data with map 1 selected
 * and MapVisibilityManager initialised, because switching maps updates it.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.TestData
import io.zaltalia.rdr2map.domain.UserInteractor
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.MapVisibilityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private lateinit var configs: List<MapConfig>

    private val state get() = store.state

    @Before
    fun setUp() {
        val data = TestData.gameData()
        configs = TestData.configs(data)
        // Init comes before the store is built, since SwitchMap updates the manager's mapConfig,
        // as checked below.
        MapVisibilityManager.init(configs[0])
        // Map 1 starts selected.
        setGameData(data, configs, 1)
    }

    /**
     * Every user shares id 1 and the same token; only the parts passed in differ.
     */
    private fun user(isPro: Boolean = false, locations: Set<Int> = setOf(), tracked: Set<Int> = setOf(), notes: List<Note> = listOf()) =
        User(1, "token", locations, isPro, tracked, notes)

    private fun setUser(user: User) = store.dispatch(UserAction.SetUser(user))

    /**
     * Sends one dispatch per id to mark it found; the ids need not belong to any map.
     */
    private fun mark(ids: IntRange) = ids.forEach { store.dispatch(UserAction.MarkLocationFound(it, true)) }

    /**
     * The ids of the selected map's locations after tag filtering.
     */
    private fun currentIds() = MapSelectors.getCurrentLocations(state).map { it.id }

    @Test
    fun mapActionsSwitchMapToggleFlagsAndFilterByTag() {
        setUser(user())
        store.dispatch(MapAction.SetNotesVisible(true))
        // Each flag is set directly: notes are shown and found locations are hidden.
        store.dispatch(MapAction.SetFoundLocationsVisible(false))
        assertTrue(state.mapState.isShowingNotes)
        assertFalse(state.mapState.isShowingFoundLocations)

        // Category 10 requires tag 1: 102 and 103 are hidden; category 11 has no filter.
        store.dispatch(MapAction.SetTagFilters(mapOf(10 to 1), listOf(10)))
        // Category 10 keeps only 101, and category 11 keeps both of its locations.
        assertEquals(listOf(101, 111, 112), currentIds())
        assertEquals(setOf(102, 103), state.mapState.excludedLocations)
        assertEquals(1, MapSelectors.getLocationsCountForCategory(state, 10))
        assertEquals(2, MapSelectors.getLocationsCountForCategory(state, 11))
        // Category 10, named in the action's list, is visible; 11 is not.
        assertTrue(MapSelectors.getCategory(state, 10).visible)
        assertFalse(MapSelectors.getCategory(state, 11).visible)

        // Switching to map 2 also points MapVisibilityManager at the new config.
        store.dispatch(MapAction.SwitchMap(configs[1]))
        assertEquals(2, state.mapState.selectedMap)
        assertSame(configs[1], MapVisibilityManager.instance.mapConfig)
        // The filter applies to category 10 only, so both of map 2's locations show.
        assertEquals(listOf(201, 202), currentIds())
    }

    @Test
    fun userActionsUpdateFoundLocationsTrackedCategoriesAndNotes() {
        val note1 = Note("a", 1, "one")
        val note2 = Note("b", 2, "two")
        // 999 is no location of either map and is dropped.
        setUser(user(locations = setOf(101, 201, 999), tracked = setOf(10), notes = listOf(note1)))
        // Found ids are split by the map that owns them.
        assertEquals(mapOf(1 to setOf(101), 2 to setOf(201)), state.userState.foundLocations)

        store.dispatch(UserAction.MarkLocationFound(102, true))
        // Marking 102 and unmarking 101 leaves map 1 with {102}; map 2 is untouched.
        store.dispatch(UserAction.MarkLocationFound(101, false))
        assertEquals(mapOf(1 to setOf(102), 2 to setOf(201)), state.userState.foundLocations)
        store.dispatch(MapAction.SwitchMap(configs[1]))
        // After the switch, new marks go into map 2's set.
        store.dispatch(UserAction.MarkLocationFound(202, true))
        assertEquals(setOf(201, 202), state.userState.foundLocations[2])

        // Unmarking reaches every map, not only the selected one.
        store.dispatch(UserAction.UnmarkLocationsFound(listOf(Location(102, 1, 10), Location(201, 2, 20))))
        // Map 1's entry stays as an empty set rather than being removed.
        assertEquals(mapOf(1 to setOf(), 2 to setOf(202)), state.userState.foundLocations)

        store.dispatch(UserAction.AddTrackedCategory(11))
        store.dispatch(UserAction.RemoveTrackedCategory(10))
        // Adding 11 and removing 10 from {10} leaves {11}.
        assertEquals(setOf(11), state.userState.trackedCategories)

        val edited = note1.copy(text = "edited")
        store.dispatch(UserAction.AddNote(note2))
        store.dispatch(UserAction.EditNote(edited))
        // EditNote replaces the note with the same id in place, so it stays ahead of note2.
        assertEquals(listOf(edited, note2), state.userState.notes)
        store.dispatch(UserAction.DeleteNote(note2))
        assertEquals(listOf(edited), state.userState.notes)
    }

    @Test
    fun selectorsReadTheSelectedMap() {
        // Notes a and c are on map 1, and b is on map 2.
        val notes = listOf(Note("a", 1, "one"), Note("b", 2, "two"), Note("c", 1, "three"))
        setUser(user(locations = setOf(101, 111, 201), notes = notes))
        // There are no filters yet, so all five locations of map 1 show.
        assertEquals(listOf(101, 102, 103, 111, 112), currentIds())
        // Category 10 holds 101, 102 and 103.
        assertEquals(3, MapSelectors.getLocationsCountForCategory(state, 10))
        // After the store is built, each location carries its category's icon as markerName.
        assertEquals("markers/marker-default.png", MapSelectors.getLocation(state, 101)!!.markerName)
        assertEquals(listOf(notes[0], notes[2]), UserSelectors.getNotesForMap(state))
        // 201 is on map 2, so only 101 and 111 count for map 1.
        assertEquals(setOf(101, 111), UserSelectors.getFoundLocationsForMap(state))
        assertTrue(UserSelectors.isLocationFound(state, 111))
        // The total spans all maps: 101, 111 and 201.
        assertEquals(3, UserSelectors.getTotalFoundLocations(state))
        // Config lookup goes by id, whatever map is selected.
        assertSame(configs[1], ConfigSelectors.getConfigForMap(state, 2))

        store.dispatch(MapAction.SwitchMap(configs[1]))
        assertEquals(listOf(notes[1]), UserSelectors.getNotesForMap(state))
        assertEquals(2, MapSelectors.getLocationsCountForCategory(state, 20))
        // 111 belongs to map 1, so it is not found on map 2.
        assertFalse(UserSelectors.isLocationFound(state, 111))
        // The switch does not change the total.
        assertEquals(3, UserSelectors.getTotalFoundLocations(state))
    }

    @Test
    fun freeUserStopsAtTheLimitsAndProUserPasses() {
        // A free user who starts with 4 tracked categories and 1 note can still add one of each.
        setUser(user(tracked = (1..4).toSet(), notes = listOf(Note("a", 1, "one"))))
        assertTrue(UserInteractor.canAddMoreNotes())
        assertTrue(UserInteractor.canTrackMoreCategories())
        store.dispatch(UserAction.AddNote(Note("b", 1, "two")))
        store.dispatch(UserAction.AddTrackedCategory(5))
        // At 2 notes and 5 tracked categories, both free limits are reached.
        assertFalse(UserInteractor.canAddMoreNotes())
        assertFalse(UserInteractor.canTrackMoreCategories())

        // Ids marked on map 1 (the selected map) count towards both limits.
        mark(1..99)
        // For a request of 2, the boundary falls between 99 and 100 marked ids.
        assertTrue(UserInteractor.canMarkMoreLocations(2))
        mark(100..100)
        assertFalse(UserInteractor.canMarkMoreLocations(2))
        mark(101..199)
        // For a request of 1, the boundary falls between 199 and 200 marked ids.
        assertTrue(UserInteractor.canMarkMoreLocations(1))
        mark(200..200)
        assertFalse(UserInteractor.canMarkMoreLocations(1))

        // A pro user at or past every free limit passes all of these checks.
        setUser(user(isPro = true, tracked = (1..5).toSet(), notes = listOf(Note("a", 1, "one"), Note("b", 1, "two"))))
        mark(1..200)
        assertTrue(UserInteractor.canMarkMoreLocations(1))
        assertTrue(UserInteractor.canMarkMoreLocations(2))
        assertTrue(UserInteractor.canAddMoreNotes())
        assertTrue(UserInteractor.canTrackMoreCategories())
    }
}
