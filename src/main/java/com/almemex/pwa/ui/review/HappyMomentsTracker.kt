package com.almemex.pwa.ui.review

import android.net.Uri
import timber.log.Timber

/**
 * Catches "happy moments" (positive user actions) and relays them to [ReviewPromptManager].
 *
 * Current action sources:
 * - Absence flow finished (navigated to create new absence, then to the user's absence page).
 * - Chrono push start/stop action.
 */
class HappyMomentsTracker(
    private val reviewPromptManager: ReviewPromptManager
) {

    // Debounce for repeated URL updates.
    private var lastUrlProcessed: String = ""
    private var lastUrlProcessedTs: Long = 0L
    private val urlDebounceMs = 1500L

    // Absence flow correlation window.
    private var absenceArmed = false
    private var lastAbsenceNewTs: Long = 0L
    private val absenceWindowMs = 90_000L

    fun onUrlSeen(url: String) {
        if (url.isBlank()) return
        val now = System.currentTimeMillis()
        // Identical URLs within 1500 ms are dropped, so a page reporting the same URL twice counts
        // as one visit; a different URL always passes.
        if (url == lastUrlProcessed && (now - lastUrlProcessedTs) < urlDebounceMs) return
        lastUrlProcessed = url
        lastUrlProcessedTs = now

        // A URL that fails to parse ends processing silently, after the debounce state has already
        // been updated.
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        val host = uri.host.orEmpty().lowercase()

        // Keep it focused on the main app domains used by the PWA.
        val isBizneo = host.contains("hrportal.example") || host.contains("hrportal-dev.example")
        if (!isBizneo) return

        val path = uri.path.orEmpty()

        // Step 1: arming when the user starts an absence creation.
        // Route: /absences/absences/new
        if (path.startsWith("/absences/absences/new")) {
            // Revisiting the new-absence page re-arms and restarts the 90 s window from this
            // moment.
            absenceArmed = true
            lastAbsenceNewTs = now
            Timber.d("HappyMoments: absence new detected (armed)")
            return
        }

        // Step 2: confirm after a short window when we navigate to the employee absence page.
        // Route: /absences/absences/user/<id>
        if (absenceArmed && path.startsWith("/absences/absences/user/")) {
            val delta = now - lastAbsenceNewTs
            // The lower bound 0 rejects a negative delta, which happens if the wall clock moved
            // backwards after arming.
            if (delta in 0..absenceWindowMs) {
                Timber.d("HappyMoments: absence flow completed -> positive action")
                // Disarming on success means one new-absence visit yields at most one positive
                // action.
                absenceArmed = false
                lastAbsenceNewTs = 0L
                reviewPromptManager.onPositiveAction()
            } else {
                // Too old/unrelated -> disarm to avoid false positives.
                absenceArmed = false
                lastAbsenceNewTs = 0L
            }
        }
    }

    /**
     * Any action other than "start" or "stop", including null, is ignored.
     */
    fun onChronoPushAction(action: String?) {
        if (action == "start" || action == "stop") {
            Timber.d("HappyMoments: chrono push action=$action -> positive action")
            reviewPromptManager.onPositiveAction()
        }
    }
}
