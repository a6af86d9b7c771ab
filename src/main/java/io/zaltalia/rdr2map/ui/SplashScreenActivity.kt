/*
 * Gates entry to the map screen. After a Google Play Services check, it either opens the map at
 * once (map visibility state, user and store already set up) or fetches game data, the current
 * user and, in mode 1, tag filters in parallel. The zipped result is narrowed to the allowed maps,
 * stripped of pro tags for non-premium users and passed to setGameData, then MapActivity starts.
 * Loading runs from onStart and is disposed in onStop. A failed load shows an error view that
 * retries when tapped.
 */
package io.zaltalia.rdr2map.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.MapsInitializer

import io.zaltalia.division2map.R
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.isStoreInitialized
import io.zaltalia.rdr2map.data.store.setGameData
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.RemoteMapConfig
import io.zaltalia.rdr2map.model.TagFilters
import io.zaltalia.rdr2map.nazar.NazarRepository
import io.zaltalia.rdr2map.ui.base.BaseActivity
import io.zaltalia.rdr2map.utils.CacheCleaner
import io.zaltalia.rdr2map.utils.MapVisibilityManager
import io.zaltalia.rdr2map.utils.None
import io.zaltalia.rdr2map.utils.Optional
import io.zaltalia.rdr2map.utils.schedulersProcessor

import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.zipWith

import timber.log.Timber

class SplashScreenActivity : BaseActivity() {

    companion object {
        fun newIntent(activity: Activity): Intent {
            val intent = Intent(activity, SplashScreenActivity::class.java)
            // Combining CLEAR_TASK with NEW_TASK empties the current task, so the splash becomes
            // its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }


        fun show(activity: Activity) {
            activity.startActivity(SplashScreenActivity.newIntent(activity))
        }

    }

    @BindView(R.id.splash_logo)
    lateinit var logoView: View

    @BindView(R.id.splash_error_view)
    lateinit var errorView: TextView

    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)

        val status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            val errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10)
            errorDialog.show()
        }

        userManager = UserManager.get()
        MapsInitializer.initialize(App.get())

        // Tapping the error text reruns the whole load, including the fast-path check.
        errorView.setOnClickListener { load() }
    }

    override fun onStart() {
        super.onStart()

        // Load runs on every start rather than once in onCreate, because onStop disposes the
        // pending request. A saved session is restored only when no user is logged in.
        load()
        if (!userManager.isLoggedIn && userManager.hasSavedSession()) {
            userManager.restoreSession()
        }

    }

    override fun onStop() {
        super.onStop()
        // Disposing here keeps a late result or error from touching views or starting MapActivity
        // after the screen stops.
        compositeDisposable.clear()
    }

    private fun load() {
        logoView.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        // All three conditions must hold to skip loading; if any one fails, everything is fetched
        // again.
        if (MapVisibilityManager.isVisible && UserManager.get().isValid && isStoreInitialized()) {
            showMapScreen()
        } else {
            val dataObservable = ApiProvider.getApi().getGameData()

            // Mapping the completion to Unit lets it join the zip; if fetchUser fails, the whole
            // load fails.
            val userObservable = userManager.fetchUser().toSingleDefault(Unit)

            // Outside mode 1, None is zipped in so the result keeps the same pair shape in every
            // mode.
            val nazarObservable: Single<Optional<TagFilters>> = if (AppConfig.instance.mode == 1) {
                NazarRepository.api.getTagFilters().map { Optional(it) }
            } else {
                Single.just(None)
            }

            // The zip emits only after all three sources succeed and errors as soon as any one
            // fails. The value has the shape ((data, Unit), tagFilters).
            val obs = dataObservable.zipWith(userObservable).zipWith(nazarObservable).map { (dataWithUser, tagFilters) ->
                val data = dataWithUser.first
                // This runs after fetchUser completes; a null user counts as not premium.
                val hasPremium = userManager.currentUser?.isPro == true
                val allowedMaps = AppConfig.instance.mapIds
                // Keep only the configured maps (all of them when none are configured);
                // pro categories lose their tags for users without premium.
                val maps = data.maps.filter { allowedMaps == null || allowedMaps.contains(it.id) }.map { map ->
                    map.copy(categoryGroups = map.categoryGroups.map { group ->
                        group.copy(categories = group.categories.map { category ->
                            if (category.isPro && !hasPremium) {
                                category.copy(tags = listOf())
                            } else {
                                category
                            }
                        })
                    })
                }

                val newData = data.copy(maps = maps)

                // Because this is thrown inside map, it reaches the error callback. Example:
                // allowedMaps is [3] but the data holds maps 1 and 2, so nothing survives the
                // filter and the no-maps message is shown.
                if (maps.isEmpty()) {
                    throw NoMapsFoundException
                }

                Pair(newData, tagFilters)
            }

            val disposable = obs
                    .schedulersProcessor()
                    .subscribe({
                        val data = it.first
                        val tagFilters = it.second
                        val configs = data.maps.map { map -> MapConfig(map.id, map.name, map.url, RemoteMapConfig(map.bounds, map.tileUrl)) }
                        // The first remaining map becomes the selected one; the empty check above
                        // guarantees it exists.
                        val mapConfig = configs[0]

                        setGameData(data, configs, mapConfig.id)

                        MapVisibilityManager.init(mapConfig)

                        // The None check must come before the !! unwrap below, and all filter keys
                        // are passed along with the filters.
                        if (AppConfig.instance.mode == 1 && tagFilters != None) {
                            val filters = tagFilters.toNullable()!!.tagFilters
                            store.dispatch(MapAction.SetTagFilters(filters, filters.keys))
                        }

                        showMapScreen()

                    }, {
                        Timber.d(it)

                        logoView.visibility = View.GONE

                        if (it is NoMapsFoundException) {
                            errorView.setText(R.string.error_splash_no_maps)
                        } else {
                            errorView.setText(R.string.error_splash_unknown)
                        }

                        errorView.visibility = View.VISIBLE
                    })

            disposable.addTo(compositeDisposable)
        }
    }

    private fun showMapScreen() {
        // Cleaning runs before every launch of the map, on both the fast path and after a fresh
        // load.
        CacheCleaner.cleanRecursive()

        startActivity(Intent(this, MapActivity::class.java))
    }

}
