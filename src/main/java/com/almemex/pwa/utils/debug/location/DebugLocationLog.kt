/*
 * Keeps a bounded in-memory list of recent location fixes and renders it as a plain-text report.
 * Callers record the latest refresh source with setLastTrigger, and each later add stamps its
 * entry with that source. The trigger must therefore be set before the fix is added to be
 * attributed to it. One lock guards the list and the trigger, and snapshot returns a copy that
 * format can read outside the lock. clear empties both but leaves the id counter running.
 */
package com.almemex.pwa.utils.debug.location

import android.location.Location
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Buffer en memoria (máx. [MAX] entradas) con las últimas ubicaciones registradas.
 * No persiste datos: sirve solo para diagnóstico.
 */
object DebugLocationLog {

    private const val MAX = 50

    enum class RefreshTrigger { HUB, CHRONO, PRESENCES, MANUAL, OTHER }

    data class LastTrigger(
        val trigger: RefreshTrigger,
        val timeMs: Long,
    )

    data class Entry(
        val id: Int,
        val timeMs: Long,
        val lat: Double,
        val lon: Double,
        val accuracyM: Float?,
        val provider: String?,
        val isMock: Boolean?,
        val hasFine: Boolean,
        val hasCoarse: Boolean,
        val isPreciseActive: Boolean,
        val trigger: RefreshTrigger?,
        val triggerTimeMs: Long?,
    )

    /**
     * Ids are taken outside the lock, so concurrent add calls can store entries out of id order.
     */
    private val seq = AtomicInteger(0)
    private val lock = Any()
    private val entries = ArrayDeque<Entry>(MAX)
    private var lastTrigger: LastTrigger? = null

    fun setLastTrigger(trigger: RefreshTrigger, timeMs: Long = System.currentTimeMillis()) {
        synchronized(lock) {
            lastTrigger = LastTrigger(trigger = trigger, timeMs = timeMs)
        }
    }

    fun getLastTrigger(): LastTrigger? = synchronized(lock) { lastTrigger }

    fun add(location: Location, hasFine: Boolean, hasCoarse: Boolean, isPreciseActive: Boolean) {
        // Read under its own lock before building the entry, so a trigger set after this read is
        // not attached.
        val lt = getLastTrigger()
        val e =
            Entry(
                id = seq.incrementAndGet(),
                timeMs = location.time,
                lat = location.latitude,
                lon = location.longitude,
                accuracyM = if (location.hasAccuracy()) location.accuracy else null,
                provider = location.provider,
                isMock = runCatching { location.isFromMockProvider }.getOrNull(),
                hasFine = hasFine,
                hasCoarse = hasCoarse,
                isPreciseActive = isPreciseActive,
                trigger = lt?.trigger,
                triggerTimeMs = lt?.timeMs,
            )
        synchronized(lock) {
            // Evicts the oldest entry when full; with MAX = 50, the 51st add drops id 1, barring
            // an earlier clear.
            if (entries.size >= MAX) entries.removeFirst()
            entries.addLast(e)
        }
    }

    fun clear() {
        synchronized(lock) {
            entries.clear()
            lastTrigger = null
        }
    }

    fun snapshot(): List<Entry> = synchronized(lock) { entries.toList() }

    /**
     * Lists only the entries passed in, but reads the trigger live, so the header can be newer
     * than the list.
     */
    fun format(entries: List<Entry>, nowMs: Long = System.currentTimeMillis()): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val sb = StringBuilder("Debug ubicación\n")

        getLastTrigger()?.let { lt ->
            val d = ((nowMs - lt.timeMs).coerceAtLeast(0L)) / 1000L
            sb.append("Último refresh trigger: ").append(lt.trigger)
                .append("  ").append(fmt.format(Date(lt.timeMs)))
                .append("  (").append("${d}s").append(")")
                .append('\n')
        } ?: run { sb.append("Último refresh trigger: —").append('\n') }

        sb.append('\n')

        if (entries.isEmpty()) {
            sb.append("Sin ubicaciones registradas todavía.")
            return sb.toString()
        }
        sb.append("Últimas ${entries.size} ubicaciones (máx $MAX)").append("\n\n")
        // Newest entry first.
        entries.asReversed().forEach { e ->
            val d = ((nowMs - e.timeMs).coerceAtLeast(0L)) / 1000L
            // Truncates rather than rounds: 12.9 m prints as ±12m.
            val acc = e.accuracyM?.let { "±${it.toInt()}m" } ?: "acc?"
            val mock = if (e.isMock == true) " MOCK" else ""
            val prov = e.provider?.let { " $it" } ?: ""
            val mode = "FINE=${e.hasFine} COARSE=${e.hasCoarse} PRECISE=${e.isPreciseActive}"
            val lastTrig =
                if (e.trigger != null && e.triggerTimeMs != null) {
                    val td = ((nowMs - e.triggerTimeMs).coerceAtLeast(0L)) / 1000L
                    " trigger=${e.trigger} (${td}s)"
                } else ""
            sb.append("#${e.id}  ${fmt.format(Date(e.timeMs))}  (${d}s)  ${acc}${prov}${mock}")
                .append('\n')
            sb.append("    ${mode}${lastTrig}")
                .append('\n')
            sb.append("    lat=${e.lat}, lon=${e.lon}").append('\n')
        }
        return sb.toString()
    }
}
