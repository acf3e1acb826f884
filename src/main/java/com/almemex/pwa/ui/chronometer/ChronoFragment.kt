/*
 * Runs a start/stop work-time chronometer, records each check-in and check-out with the latest
 * location through ChronoViewModel, and shows today's accumulated total. Starting stores a
 * wall-clock start timestamp in preferences, so a recreated view can rebuild the running
 * chronometer from it. Stopping stores the elapsed milliseconds in pauseOffset, which becomes the
 * total of the check-out record. A connectivity observer shows toasts and offers a sync dialog
 * when the connection returns, and the sync-result observer shows a toast and navigates to the
 * main screen.
 */
package com.almemex.pwa.ui.chronometer

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.databinding.FragmentChronometerBinding
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.ui.MainActivity
import com.almemex.pwa.ui.SharedViewModel
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments
import io.github.muddz.styleabletoast.StyleableToast
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import timber.log.Timber

class ChronoFragment : Fragment() {

    /**
     * Activity-scoped view model that supplies the isConnected flag; it is assigned in
     * onViewCreated and must be set before setConnectionObserver runs.
     */
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var binding: FragmentChronometerBinding
    /**
     * True between a start or restore and the next stop; stopChronometer ignores clicks while it
     * is false, so no check-out is recorded without a running chronometer.
     */
    private var isRunning = false
    /**
     * Elapsed milliseconds of the last completed run; calcularTiempoTotal reads it as the
     * check-out total, and it keeps its value until the next stop overwrites it.
     */
    private var pauseOffset = 0L

    /**
     * Null when the fragment has no activity, in which case every viewModel?. call below does
     * nothing.
     */
    private val viewModel: ChronoViewModel? by lazy {
        if (activity != null) ViewModelProvider(this)[ChronoViewModel::class.java] else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chronometer, container, false)
        binding.viewModel = viewModel
        // Lets LiveData expressions in the layout update the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    private var currentToast: StyleableToast? = null
    /**
     * Set when the sync dialog is launched and cleared on connection loss, so the dialog is
     * offered once per reconnection.
     */
    private var syncDialogShown = false
    private val toastResetHandler = Handler(Looper.getMainLooper())
    private var toastResetRunnable: Runnable? = null
    /**
     * Text of the last connectivity toast; the same text is not shown again until the 10-second
     * reset clears this.
     */
    private var lastToastText: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        // Inicialmente, la opción de Iniciar es visible y la de Parar no
        binding.startButton.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
        // Restaurar cronómetro si había uno en curso
        restoreChronometerStateIfNeeded()

        // Listener para iniciar el cronómetro
        binding.startButton.setOnClickListener {
            startChronometer()
        }

        // Listener para parar el cronómetro
        binding.stopButton.setOnClickListener {
            stopChronometer()
        }

        setChronoFormat()
        setChronoTotalText()
        setSavingChronoOnLocalDbObserver()
        setConnectionObserver()
        setSynchronizationObserver()
    }

    private fun setSynchronizationObserver() {
        // Success and Error both reset the state before navigating, so a re-delivered LiveData
        // value is not handled twice.
        viewModel?.chronoSynchronized?.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ChronoViewModel.SyncState.Idle -> {
                }
                is ChronoViewModel.SyncState.Loading -> {
                    Timber.d("Sincronizando fichajes")
                    // Muestra loading
                    binding.progressBar.visibility = View.VISIBLE
                }
                is ChronoViewModel.SyncState.Success -> {
                    Timber.d("Sincronización exitosa")
                    binding.progressBar.visibility = View.GONE
                    viewModel?.resetSyncState()

                    // Ocultar loading, mostrar mensaje éxito
                    val message = resources.getString(R.string.chrono_sync_success)
                    val toast = StyleableToast.makeText(requireContext(), message, Toast.LENGTH_SHORT, R.style.CustomInfoGreenToast)
                    toast.show()
                    goToHub()
                }
                is ChronoViewModel.SyncState.Error -> {
                    Timber.d("Error al sincronizar fichajes")
                    binding.progressBar.visibility = View.GONE
                    viewModel?.resetSyncState()

                    // Ocultar loading, mostrar error
                    val message = resources.getString(R.string.chrono_sync_error)
                    val toast = StyleableToast.makeText(requireContext(), message, Toast.LENGTH_SHORT, R.style.CustomInfoGreyToast)
                    toast.show()
                    goToHub()
                }
            }
        }
    }

    private fun goToHub() {
        lifecycleScope.launch {
            // If the view is already gone when the coroutine runs, nothing navigates.
            val view = view ?: return@launch
            // The raw token is passed through Environments.getUrlToken and becomes the "url"
            // argument of the goMain destination.
            val token = TokenRepository().getTokenRaw()!!

            view.findNavController().navigate(
                R.id.goMain, bundleOf(
                    "url" to Environments.getUrlToken(token)
                )
            )
        }
    }

    private fun setConnectionObserver() {
        sharedViewModel.isConnected.observe(viewLifecycleOwner) { isConnected ->
            val textToShow = if (isConnected) {
                Timber.d("ChronoFragment detecta conexión")
                resources.getString(R.string.chrono_con_conexion)
            } else {
                Timber.d("ChronoFragment detecta pérdida de conexión")
                resources.getString(R.string.chrono_sin_conexion)
            }

            // Evitar duplicados
            if (textToShow == lastToastText) return@observe

            currentToast?.cancel()
            val style = if (isConnected) R.style.CustomInfoGreenToast else R.style.CustomInfoGreyToast
            currentToast = StyleableToast.makeText(requireContext(), textToShow, Toast.LENGTH_SHORT, style)
            currentToast?.show()

            lastToastText = textToShow

            // Cancelar reseteos anteriores
            toastResetRunnable?.let { toastResetHandler.removeCallbacks(it) }

            // Programar nuevo reseteo en 10s
            toastResetRunnable = Runnable { lastToastText = null }
            toastResetHandler.postDelayed(toastResetRunnable!!, 10_000)

            // Any disconnection re-arms the dialog, so the next reconnection offers sync again.
            if (isConnected && !syncDialogShown) {
                showSyncDialog()
            } else if (!isConnected) {
                syncDialogShown = false
            }
        }
    }

    private fun setSavingChronoOnLocalDbObserver() {
        viewModel?.chronoSavedOnDb?.observe(viewLifecycleOwner) { saved ->
            if (saved) {
                Timber.d("chronoSavedOnDb observer")
                setChronoTotalText()
                // Resetting the view model's flags keeps the same true value from being processed
                // again.
                viewModel?.resetMutableValues()
            }
        }
    }

    private fun setChronoFormat() {
        // Formato inicial antes del primer tick
        binding.chronometer.format = "00:00:00"

        // Escucha los cambios del cronómetro para ajustar el relleno de las horas
        binding.chronometer.setOnChronometerTickListener { chronometer ->
            val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
            // Chronometer replaces %s with MM:SS below an hour and with H:MM:SS above it; for
            // example, 3,907,000 ms shows as 1:05:07 and becomes 01:05:07, while 307,000 ms
            // becomes 00:05:07.
            if (elapsedMillis > DateUtils.HOUR_IN_MILLIS) {
                // Si pasa de una hora, mostrar en formato HH:MM:SS
                chronometer.format = "0%s"
            } else {
                // Si es menor a una hora, anteponer horas a cero
                chronometer.format = "00:%s"
            }
        }
    }

    private fun startChronometer() {
        // Setting the base to now makes the display start at zero; the wall-clock time is saved
        // separately because an elapsedRealtime base does not survive process restarts.
        binding.chronometer.base = SystemClock.elapsedRealtime()
        binding.chronometer.start()
        isRunning = true
        getPreferencesManager().saveString(Constants.CHRONO_TIMESTAMP, System.currentTimeMillis().toString())

        // Cambiar visibilidad de botones
        binding.startButton.visibility = View.GONE
        binding.stopButton.visibility = View.VISIBLE

        // Guardar fichaje de entrada
        saveChronoOnLocalDb(Chrono.CHECK_IN)
    }

    private fun stopChronometer() {
        if (isRunning) {
            val currentTime = SystemClock.elapsedRealtime()
            // For example, base 1,000,000 and now 4,600,000 give 3,600,000 ms, which is one hour.
            pauseOffset = currentTime - binding.chronometer.base
            Timber.d("pauseOffset = %s", pauseOffset)

            // Resetting the base redraws the stopped display at zero.
            binding.chronometer.base = SystemClock.elapsedRealtime()
            binding.chronometer.stop()

            isRunning = false
            // Without the stored timestamp, a later restore treats the chronometer as stopped.
            getPreferencesManager().remove(Constants.CHRONO_TIMESTAMP)

            // Restablecer la visibilidad de los botones
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE

            // Guardar fichaje de salida
            saveChronoOnLocalDb(Chrono.CHECK_OUT)
        }
    }

    /**
     * Only saves when the activity is a MainActivity. A null location gives null latitude,
     * longitude and accuracy. The timestamp and total are taken when the callback fires, not when
     * the button was pressed.
     */
    private fun saveChronoOnLocalDb(checkType: String) {
        (activity as? MainActivity)?.getLatestLocation { location ->
            val latitude = location?.latitude
            val longitude = location?.longitude
            val accuracy = location?.accuracy

            Timber.d("lat=$latitude, lon=$longitude, accuracy=$accuracy")

            // Si es un "check_out", calcular el tiempo total correctamente
            val totalTime = calcularTiempoTotal(checkType)

            viewModel?.saveChronoOnLocalDb(
                checkType = checkType,
                latitude = latitude,
                longitude = longitude,
                accuracy = accuracy,
                timestamp = obtenerTimestampUTC(),
                total = totalTime
            )
        }
    }

    private fun setChronoTotalText() {
        lifecycleScope.launch {
            // Sums totalTime over every record returned. Check-ins carry 0, so only check-outs add
            // to the total, and a null view model counts as 0.
            val total = viewModel?.getAllChronosFromLocalDb()?.sumOf { chrono ->
                Timber.d("updateChronoTotalText %s", chrono)
                chrono.totalTime
            } ?: 0L

            if (total == 0L) {
                binding.timeTextView.text = resources.getString(R.string.chrono_no_data_today)
            } else {
                binding.timeTextView.text = resources.getString(R.string.chrono_registered_today, milisToFormattedString(total))
            }
        }
    }

    /**
     * Produces ISO-8601 text in UTC with a trailing Z.
     */
    private fun obtenerTimestampUTC(): String {
        val instant = Instant.ofEpochMilli(System.currentTimeMillis())
        return DateTimeFormatter.ISO_INSTANT
            .withZone(ZoneOffset.UTC)
            .format(instant)
    }

    private fun calcularTiempoTotal(checkType: String): Long {
        // Check-ins always get a total of 0.
        return if (checkType == Chrono.CHECK_OUT) {
            pauseOffset
        } else {
            0L
        }
    }

    /**
     * Seconds are truncated and hours are not capped; for example, 3,725,000 ms gives 3725 s,
     * which is 1 h 2 min and shows as "01:02".
     */
    private fun milisToFormattedString(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val result = String.format("%02d:%02d", hours, minutes)

        Timber.d("milisToFormattedString %s", result)
        return result
    }

    private fun showSyncDialog() {
        lifecycleScope.launch {
            // Set before the dialog appears so that further connected events do not stack dialogs.
            syncDialogShown = true
            AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.chrono_dialog_sync_title))
                .setMessage(resources.getString(R.string.chrono_dialog_sync_body))
                .setPositiveButton(resources.getString(R.string.chrono_dialog_sync_positive)) { _, _ ->
                    viewModel?.syncOfflineFichajes(requireContext())
                }
                .setNegativeButton(resources.getString(R.string.chrono_dialog_sync_negative), null)
                .show()
        }
    }

    private fun restoreChronometerStateIfNeeded() {
        val savedStart = getPreferencesManager().getStringOrNull(Constants.CHRONO_TIMESTAMP)
        // Restoring needs a stored timestamp that parses as a Long and is at most 24 hours
        // (86,400,000 ms) old.
        if (!savedStart.isNullOrEmpty()) {
            val startTimeMillis = savedStart.toLongOrNull()
            val now = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (startTimeMillis != null && now - startTimeMillis <= 24 * 60 * 60 * 1000) {
                // Convertir el timestamp guardado a .elapsedRealtime()
                val elapsedMillis = now - startTimeMillis
                val baseTime = elapsedRealtime - elapsedMillis
                binding.chronometer.base = baseTime
                binding.chronometer.start()
                // Marking the chronometer as running lets a later stop record a check-out covering
                // the time before the view was recreated.
                isRunning = true
                binding.startButton.visibility = View.GONE
                binding.stopButton.visibility = View.VISIBLE
                return
            }
        }
        // Si no hay timestamp válido o han pasado más de 24h, limpiar preferencia
        getPreferencesManager().remove(Constants.CHRONO_TIMESTAMP)
        binding.startButton.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
    }
}
