/*
 * Exercises the offline clock screen. Start and stop write check_in and check_out rows to the
 * local database, and a running start survives relaunches through a saved timestamp. When the
 * network returns, the app offers to send the rows to the server. Tests reach the clock by storing
 * a token with no validated network, press buttons by id and fire the registered network callbacks
 * through the private network helper. They read rows straight from the chrono table and check the
 * order of requests recorded on the server.
 */
package com.almemex.pwa.ui.chronometer

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.DeviceUtils
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ChronoTest : AppTest() {
    /**
     * runBlocking runs the suspending DAO query on the test thread, so each call returns the table
     * as it is at that moment.
     */
    private fun rows() = runBlocking { LocalDatabase.getInstance(app).chronoDao().getChrono() }
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A stored token and no validated network: the splash routes to the clock. */
    private fun openClockOffline(token: String = "offline-token") {
        getPreferencesManager().saveString(Constants.TOKEN_RAW, token)
        launch()
        waitForDestination(R.id.chronoOfflineFragment)
    }

    @Test
    fun startAndStopSaveCheckInAndCheckOutWithLocationAndTheDayTotal() {
        // The location permission and a last-known GPS fix are set before launch, so the check_in
        // row can carry these coordinates and accuracy.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.4168; longitude = -3.7038; accuracy = 12f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        openClockOffline()
        assertEquals(app.getString(R.string.chrono_no_data_today), text(R.id.timeTextView))

        // Taken before the click, because the stored instant must be no more than one second
        // before this moment.
        val before = Instant.now()
        click(R.id.startButton)
        waitUntil("check_in row") { rows().size == 1 }
        val checkIn = rows().single()
        assertEquals("check_in", checkIn.type)
        assertEquals(0L, checkIn.totalTime)
        assertEquals(40.4168, checkIn.latitude!!, 1e-9)
        assertEquals(-3.7038, checkIn.longitude!!, 1e-9)
        assertEquals(12f, checkIn.accuracy!!, 0f)
        // The timestamp must be a UTC instant string ending in Z, which Instant.parse reads on the
        // next line.
        assertTrue(checkIn.timestamp!!.endsWith("Z"))
        assertTrue(!Instant.parse(checkIn.timestamp).isBefore(before.minusSeconds(1)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stopButton).visibility)

        // The main looper is advanced 90 minutes. totalTime must therefore be 5,400,000 ms plus at
        // most 1,000 ms, and the day total must read 01:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90))
        click(R.id.stopButton)
        waitUntil("check_out row") { rows().size == 2 }
        val checkOut = rows().single { it.type == "check_out" }
        assertTrue(checkOut.totalTime - Duration.ofMinutes(90).toMillis() in 0..1_000)
        waitUntil("day total") { text(R.id.timeTextView) == app.getString(R.string.chrono_registered_today, "01:30") }
    }

    @Test
    fun reconnectingOffersTheSyncOnceThenSendsEveryRowToTimeTrackingAndOpensThePortal() {
        // A real session lets the later sync use a token the server accepts, and the relaunch with
        // no validated network opens the clock.
        signIn("pablo.ortega@acme.example", "Verano-88")
        relaunch()
        waitForDestination(R.id.chronoOfflineFragment)
        clockInAndOut()

        network(up = true)
        waitUntil("sync dialog") { ShadowDialog.getShownDialogs().size == 1 }
        // A second onAvailable while the dialog is up must not open another one, so the count
        // stays at 1 after settling.
        network(up = true)
        settle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // seen marks where new requests begin, so the check below covers only what the positive
        // button sends: the time-tracking POST, then the portal's current-user GET.
        val seen = server.requests().size
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("sync, then the portal") { server.requests().drop(seen).take(2) == listOf("POST time-tracking", "GET current-user") }

        val sent = server.timeTracking().last()
        assertEquals("Bearer " + getPreferencesManager().getString(Constants.TOKEN_RAW), sent.authorization)
        assertEquals(DeviceUtils().getDeviceId(app), sent.body.get("device_id").asString)
        assertEquals(DeviceUtils().getDeviceInfo(), sent.body.get("device_info").asString)
        // Sorting makes the check independent of the order in which rows are sent.
        assertEquals(listOf("check_in", "check_out"), sent.body.getAsJsonArray("check_ins").map { it.asJsonObject.get("type").asString }.sorted())
        assertEquals(app.getString(R.string.chrono_sync_success), ShadowToast.getTextOfLatestToast())
        // A successful send empties the table.
        assertTrue(rows().isEmpty())
        assertEquals(R.id.mainFragment, navController.currentDestination?.id)
    }

    @Test
    fun aRunningClockSurvivesReopeningAndAStopWithoutStartOrAStartOlderThanADayRecordsNothing() {
        openClockOffline()
        // A stop with nothing started must write no row, which the list below confirms by holding
        // only check_in.
        click(R.id.stopButton)
        click(R.id.startButton)
        waitUntil("check_in row") { rows().isNotEmpty() }
        assertEquals(listOf("check_in"), rows().map { it.type })
        val started = getPreferencesManager().getStringOrNull(Constants.CHRONO_TIMESTAMP)!!.toLong()
        // CHRONO_TIMESTAMP holds the start in epoch milliseconds, and here it must fall within the
        // last 60,000 ms.
        assertTrue(System.currentTimeMillis() - started in 0..60_000)

        relaunch()
        waitForDestination(R.id.chronoOfflineFragment)
        // A hidden start button after relaunch shows that the running start was restored from the
        // saved timestamp. The stop that follows clears the timestamp.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.startButton).visibility)
        click(R.id.stopButton)
        waitUntil("check_out row") { rows().size == 2 }
        assertNull(getPreferencesManager().getStringOrNull(Constants.CHRONO_TIMESTAMP))

        // 25 hours is more than a day, so on relaunch the stale start is dropped: no row is added,
        // the start button shows and the key is removed.
        val dayAgo = System.currentTimeMillis() - Duration.ofHours(25).toMillis()
        getPreferencesManager().saveString(Constants.CHRONO_TIMESTAMP, dayAgo.toString())
        relaunch()
        waitForDestination(R.id.chronoOfflineFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.startButton).visibility)
        assertNull(getPreferencesManager().getStringOrNull(Constants.CHRONO_TIMESTAMP))
    }

    @Test
    fun aRefusedSyncKeepsTheRowsWithAnErrorToastAndTheDialogReturnsAfterTheNextReconnection() {
        // The count from before the test, which the refused sync must leave unchanged.
        val synced = server.timeTracking().size
        openClockOffline(token = "expired-token")
        clockInAndOut()
        network(up = true)
        waitUntil("sync dialog") { ShadowDialog.getShownDialogs().size == 1 }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        network(up = false)
        waitUntil("offline toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chrono_sin_conexion) }
        val seen = server.requests().size
        network(up = true)
        waitUntil("second sync dialog") { ShadowDialog.getShownDialogs().size == 2 }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("error toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chrono_sync_error) }
        settle()
        assertEquals(listOf("check_in", "check_out"), rows().map { it.type!! }.sorted())
        // The POST is sent but refused, so the rows stay, the error toast shows and the server
        // stores no new time-tracking entry.
        assertTrue(server.requests().drop(seen).contains("POST time-tracking"))
        assertEquals(synced, server.timeTracking().size)
    }

    private fun clockInAndOut() {
        click(R.id.startButton)
        waitUntil("check_in row") { rows().size == 1 }
        click(R.id.stopButton)
        waitUntil("check_out row") { rows().size == 2 }
    }

    private fun network(up: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        // Every registered callback gets the event for the current active network. The idle that
        // follows lets the main thread handle it.
        shadowOf(manager).networkCallbacks.forEach { if (up) it.onAvailable(network) else it.onLost(network) }
        idle()
    }

    /**
     * Ten rounds of idle with 20 ms sleeps, about 200 ms in all, give work off the main thread
     * time to post back.
     */
    private fun settle() = repeat(10) { idle(); Thread.sleep(20) }
}
