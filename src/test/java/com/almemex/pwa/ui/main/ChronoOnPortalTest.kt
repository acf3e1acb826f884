/*
 * Checks how stored clock rows reach the backend and what losing the network does on the portal.
 * Rows are inserted straight into the chrono table. Then either the portal's own sync after
 * sign-in or a ChronoSyncManager built here sends them. The server's time-tracking log and the
 * table show what was sent and what was kept. The network tests call onLost on every callback
 * registered with the shadow ConnectivityManager and count the dialogs shown.
 */
package com.almemex.pwa.ui.main

import android.content.DialogInterface
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.network.Api
import com.almemex.pwa.network.ApiEndpoints
import com.almemex.pwa.repository.ChronoRepository
import com.almemex.pwa.ui.chronometer.ChronoSyncManager
import com.almemex.pwa.ui.chronometer.ChronoViewModel
import com.almemex.pwa.ui.signIn
import com.almemex.pwa.utils.Constants
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ChronoOnPortalTest : AppTest() {
    private val db get() = LocalDatabase.getInstance(app)
    /**
     * Each call is a fresh blocking read, so waitUntil conditions see the table as it is at that
     * moment.
     */
    private fun rows() = runBlocking { db.chronoDao().getChrono() }
    private fun user() = runBlocking { db.userDao().getUser() }

    /** Rows left by an earlier offline session. */
    private fun storeRows() = runBlocking {
        // Row 1 has coordinates and accuracy and row 2 has none, so the payload shows both cases.
        db.chronoDao().insert(Chrono("1", "2026-03-02T07:58:00Z", Chrono.CHECK_IN, 40.4168, -3.7038, 8f, 0))
        db.chronoDao().insert(Chrono("2", "2026-03-02T16:03:00Z", Chrono.CHECK_OUT, null, null, null, 29_100_000))
    }

    @Test
    fun openingThePortalSyncsTheStoredRowsWithAToast() {
        val synced = server.timeTracking().size
        storeRows()
        signIn("laura.gomez@acme.example", "Primavera-2024")
        // The server log growing by exactly one request means both rows went in a single batch.
        waitUntil("rows synced and cleared") { server.timeTracking().size == synced + 1 && rows().isEmpty() }

        // Sorting by local_id puts row 1 first whatever order the payload uses.
        val sent = server.timeTracking().last().body.getAsJsonArray("check_ins").map { it.asJsonObject }.sortedBy { it.get("local_id").asString }
        assertEquals(listOf("check_in", "check_out"), sent.map { it.get("type").asString })
        assertEquals(40.4168, sent[0].get("latitude").asDouble, 1e-9)
        assertEquals(8, sent[0].get("accuracy").asInt)
        // Row 2 was stored with a null latitude and is expected as exactly 0.0.
        assertEquals(0.0, sent[1].get("latitude").asDouble, 0.0)
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chrono_sync_success) }
    }

    @Test
    fun theSyncManagerKeepsRefusedRowsAndRemovesOnlyTheRowsItSent() {
        storeRows()
        // A token the backend refuses makes the first sync end in Error, and both rows must
        // survive it.
        getPreferencesManager().saveString(Constants.TOKEN_RAW, "expired-token")
        assertTrue(runBlocking { ChronoSyncManager(app).syncFichajes() } is ChronoViewModel.SyncState.Error)
        assertEquals(2, rows().size)

        signIn(app)
        val late = Chrono("3", "2026-03-02T17:00:00Z", Chrono.CHECK_IN, null, null, null, 0)
        // A clock row saved while the sync request is on its way
        val endpoints = Proxy.newProxyInstance(ApiEndpoints::class.java.classLoader, arrayOf(ApiEndpoints::class.java)) { _, method, args ->
            if (method.name == "syncChrono") runBlocking { db.chronoDao().insert(late) }
            method.invoke(Api.getApiEndpoints(), *args)
        } as ApiEndpoints
        assertTrue(runBlocking { ChronoSyncManager(app, ChronoRepository(endpoints, db)).syncFichajes() } is ChronoViewModel.SyncState.Success)
        // Only row 3 is left: the manager deletes the rows it sent, not the whole table.
        assertEquals(listOf(late), rows())
    }

    @Test
    fun losingTheNetworkOffersTheClockOnceToAUserWhoMayClockOffline() {
        signIn("pablo.ortega@acme.example", "Verano-88")
        // The stored user must allow offline clocking before the network drops, or no dialog is
        // expected.
        waitUntil("current user stored") { user()?.chronoOffline == true }
        networkLost()
        waitUntil("offline dialog") { ShadowDialog.getShownDialogs().size == 1 }
        // A second loss while the dialog is open must not add a second dialog, and settle() gives
        // any late one time to appear.
        networkLost()
        settle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After the negative button the next loss offers the dialog again, and its positive button
        // opens the offline clock screen.
        networkLost()
        waitUntil("offline dialog again") { ShadowDialog.getShownDialogs().size == 2 }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForDestination(R.id.chronoOfflineFragment)
    }

    @Test
    fun aUserWhoMayNotClockOfflineGetsNoDialog() {
        signIn("laura.gomez@acme.example", "Primavera-2024")
        waitUntil("current user stored") { user()?.firstName == "Laura" }
        networkLost()
        settle()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(R.id.mainFragment, navController.currentDestination?.id)
    }

    private fun networkLost() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        idle()
    }

    /**
     * Ten rounds of idling with short sleeps let work from background threads post back to the
     * main looper before the absence of a dialog is asserted.
     */
    private fun settle() = repeat(10) { idle(); Thread.sleep(20) }
}
