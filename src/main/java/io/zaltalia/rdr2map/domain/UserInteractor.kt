package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.store

class UserInteractor {
    /**
     * Each check throws if there is no user. Premium users always pass.
     */
    companion object {
        fun canMarkMoreLocations(mapId: Int): Boolean {
            // Free users may mark up to 200 locations on map 1, elsewhere up to 100 in total
            if (mapId == 1) {
                return store.state.userState.user!!.isPro || (store.state.userState.foundLocations[mapId]?.size ?: 0) < 200
            }

            return store.state.userState.user!!.isPro || UserSelectors.getTotalFoundLocations(store.state) < 100
        }

        fun canAddMoreNotes(): Boolean {
            // Free users pass while there are fewer than 2 notes.
            return store.state.userState.user!!.isPro || store.state.userState.notes.size < 2
        }

        fun canTrackMoreCategories(): Boolean {
            // Free users may track up to 5 categories.
            return store.state.userState.user!!.isPro || store.state.userState.trackedCategories.size < 5
        }
    }
}
