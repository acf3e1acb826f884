/*
 * Robolectric tests that launch the app's activity and check how it asks for location permissions
 * and how its location requests are recorded. Results are read from the shared DebugLocationLog,
 * from the activity's shadow for permission prompts, and, in the last test, from the chrono table
 * in the local database. Each test first sets the state the app should see, such as granted
 * permissions, last-known fixes on the shadow LocationManager or a stored token. It then launches
 * or requests, and idles the main looper before asserting. The log is cleared before every test
 * because single() and isEmpty() assume no older entries.
 */
package com.almemex.pwa.utils

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.debug.location.DebugLocationLog
import com.almemex.pwa.utils.debug.location.DebugLocationLog.RefreshTrigger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class PermissionsLocationTest : AppTest() {
    /**
     * A getter, so the shadow is looked up again from the app's LocationManager on every use.
     */
    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * Every fix reports 8 m accuracy, which chronoRowsCarryTheLastLocation expects to find
     * unchanged in the stored chrono row.
     */
    private fun fix(provider: String, lat: Double, lon: Double) = Location(provider).apply {
        latitude = lat; longitude = lon; accuracy = 8f; time = System.currentTimeMillis()
    }

    /**
     * Advances the main looper's clock by 300 ms and runs every task posted with a delay up to
     * then; the permission checks read lastRequestedPermission only after this wait.
     */
    private fun waitOutPermissionDelay() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * DebugLocationLog is reached statically, so its entries outlive a single test unless cleared
     * here.
     */
    @Before
    fun clearLog() = DebugLocationLog.clear()

    @Test
    fun asksOnceForMissingPermissionsThenLogsTheLocationWithItsTrigger() {
        launch()
        waitOutPermissionDelay()
        val asked = shadowOf(activity).lastRequestedPermission
        // The prompt must cover exactly the required permissions, compared as sets so order does
        // not matter.
        assertEquals(PermissionsHelper.getRequiredPermissions().toSet(), asked.requestedPermissions.toSet())
        // A pause and resume cycle; assertSame then checks identity, so any new request object,
        // even for the same permissions, fails the test.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        waitOutPermissionDelay()
        assertSame(asked, shadowOf(activity).lastRequestedPermission)

        // Permissions are granted only after the prompt, and a GPS fix at 40.4, -3.7 is set so the
        // HUB request has something to log.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.4, -3.7))
        activity.requestLocationDebounced(RefreshTrigger.HUB, 15_000L)
        idle()
        val entry = DebugLocationLog.snapshot().single()
        assertEquals(40.4, entry.lat, 0.0)
        assertEquals(RefreshTrigger.HUB, entry.trigger)
        assertTrue(entry.hasFine && entry.isPreciseActive)
    }

    @Test
    fun nothingIsAskedWhenEveryPermissionIsHeld() {
        shadowOf(app).grantPermissions(*PermissionsHelper.getRequiredPermissions().toTypedArray())
        launch()
        waitOutPermissionDelay()
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun eachRequestWaitsOutItsTriggerInterval() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        launch()
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.0, 1.0))
        activity.requestLocationDebounced(RefreshTrigger.HUB, 15_000L)
        idle()
        // Traced: HUB was logged a moment ago with a 15 s interval, so CHRONO with 5 s must be
        // dropped and the last trigger stays HUB.
        activity.requestLocationDebounced(RefreshTrigger.CHRONO, 5_000L)
        idle()
        assertEquals(RefreshTrigger.HUB, DebugLocationLog.getLastTrigger()!!.trigger)
        // Thread.sleep moves the wall clock, not the looper's, so the test relies on the interval
        // being measured in real time: 60 ms have passed, more than PRESENCES' 50 ms, so it is
        // logged.
        Thread.sleep(60)
        activity.requestLocationDebounced(RefreshTrigger.PRESENCES, 50L)
        idle()
        assertEquals(listOf(RefreshTrigger.HUB, RefreshTrigger.PRESENCES), DebugLocationLog.snapshot().map { it.trigger })
    }

    @Test
    fun coarseOnlyAsksTheCoarseProvidersAndWithoutPermissionNothingIsRequested() {
        // No permission is granted, so even with fixes on both providers the log must stay empty.
        launch()
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.0, 1.0))
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2.0, 2.0))
        activity.requestLocation()
        idle()
        assertTrue(DebugLocationLog.snapshot().isEmpty())

        // With coarse only, the single entry must come from NETWORK_PROVIDER (the 2.0 fix) and
        // show no fine or precise access.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        activity.requestLocation()
        idle()
        val entry = DebugLocationLog.snapshot().single()
        assertEquals(LocationManager.NETWORK_PROVIDER, entry.provider)
        assertFalse(entry.hasFine || entry.isPreciseActive)
        assertTrue(entry.hasCoarse)
        // Seeded with a non-null fix, so assertNull passes only if the callback actually ran,
        // synchronously, and gave null.
        var latest: Location? = fix("x", 0.0, 0.0)
        activity.getLatestLocation { latest = it }
        assertNull(latest)
    }

    @Test
    fun chronoRowsCarryTheLastLocation() {
        // Fine permission, a fix at 41.39, 2.17 and a raw token are all set before launch; the
        // test then expects the app to reach chronoOfflineFragment.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 41.39, 2.17))
        getPreferencesManager().saveStringSync(Constants.TOKEN_RAW, "tok")
        launch()
        waitForDestination(R.id.chronoOfflineFragment)
        activity.findViewById<android.view.View>(R.id.startButton).performClick()
        val dao = LocalDatabase.getInstance(app).chronoDao()
        // The test polls the DAO instead of idling once, so the check_in row may be written off
        // the main looper.
        waitUntil("check_in row") { runBlocking { dao.getChrono() }.isNotEmpty() }
        val row = runBlocking { dao.getChrono() }.single()
        assertEquals("check_in", row.type)
        // Latitude and the 8f accuracy must match the fix set above.
        assertEquals(41.39, row.latitude!!, 0.0)
        assertEquals(8f, row.accuracy!!, 0f)
    }
}
