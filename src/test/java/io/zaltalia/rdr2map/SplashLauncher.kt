/*
 * A Robolectric harness that launches the splash screen through the app's launcher intent. It then
 * polls for up to 20 seconds for one of two outcomes: the map screen starting, or the splash error
 * view becoming visible. An optional auth.token property is saved first, so a signed-in start can
 * be tried.
 */
package io.zaltalia.rdr2map

import android.os.Looper
import android.view.View
import android.widget.TextView
import io.zaltalia.division2map.R
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import io.zaltalia.rdr2map.utils.Preferences
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a phone would and prints what the screen ends on. On demand only:
 * mvn -B test -Dtest=SplashLauncher -Dapi.base.url=... -Dnazar.base.url=... -Dmap.ids=... -Dauth.token=...
 */
@RunWith(RobolectricTestRunner::class)
class SplashLauncher {
    @Test
    fun launch() {
        // A blank or absent token leaves Preferences untouched.
        System.getProperty("auth.token")?.takeIf { it.isNotBlank() }?.let { Preferences.instance.setAuthToken(it) }
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Fails at once if the manifest's launcher is not the splash activity.
        check(intent?.component?.className == SplashScreenActivity::class.java.name) { "launcher intent: $intent" }
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        val error = activity.findViewById<TextView>(R.id.splash_error_view)!!

        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-thread work, which Robolectric holds until the looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity).nextStartedActivity?.component?.className == MapActivity::class.java.name) {
                return println("Map screen opened: " + store.state.config.maps.joinToString { it.title })
            }
            if (error.visibility == View.VISIBLE) return println("Error shown: ${error.text}")
            // The short sleep gives background network threads time to make progress before the
            // next idle.
            Thread.sleep(50)
        }
        println("Still loading")
        fail("Still loading after 20 s")
    }
}
