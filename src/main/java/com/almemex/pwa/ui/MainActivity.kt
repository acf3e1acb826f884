/*
 * Hosts the app's navigation graph and routes every incoming intent (push notifications, "msauth"
 * login redirects, password-reset, new-session, presence, link-domain and universal links) to
 * preferences, view models or navigation. onCreate inspects the launch intent first, so push and
 * presence flags become start arguments of the graph, then registers the connectivity and location
 * callbacks that onDestroy later removes. Later intents arrive through onNewIntent and run a
 * cascade of checks where the first match wins. Intent handlers share state with the rest of the
 * app mostly through preferencesManager keys. Location is fetched on demand as single fixes and
 * logged to DebugLocationLog.
 */
package com.almemex.pwa.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.location.Location
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.databinding.ActivityMainBinding
import com.almemex.pwa.ui.login.LoginViewModel
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.PermissionsHelper
import com.almemex.pwa.utils.debug.html.DebugHTMLBottomSheet
import com.almemex.pwa.utils.debug.location.DebugLocationLog
import com.almemex.pwa.utils.notifications.FCMHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The lateinit fields are assigned only in onCreate, so the public location and connectivity
 * methods must not be called before onCreate has run.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var navController: NavController
    private lateinit var binding : ActivityMainBinding
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private var debugHTMLBottomSheet: DebugHTMLBottomSheet? = null
    /**
     * ViewModelProvider(this) scopes the model to this activity, so every caller using the
     * activity as owner gets the same instance.
     */
    private val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(this).get(SharedViewModel::class.java)
    }
    /**
     * Limits the permission prompt to once per activity instance; the system permission dialog
     * pauses and resumes the activity, so without this flag a denial would trigger a new prompt on
     * every onResume.
     */
    private var permissionsRequested = false
    /**
     * A custom getter, so getPreferencesManager() is evaluated on every access.
     */
    private val preferencesManager get() = getPreferencesManager()
    
    // Location
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    /**
     * Epoch milliseconds of the last accepted debounced request; the initial 0 lets the first call
     * pass any realistic interval.
     */
    private var lastLocationRefreshMs: Long = 0L

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Evaluated before initNavigation because the results become graph arguments. The ||
        // short-circuits, so the universal link check runs only when the plain presence check
        // fails; both clear intent.data and store presence URLs on a match.
        val isFromPush = checkIntentPush(intent)
        val isFromPresence = checkIntentPresence(intent) || checkIntentUniversalLink(intent)

        initNavigation(isFromPush, isFromPresence)
        FCMHelper.getFCMToken()
        initDebugMode()
        configureLocationUpdates()
        configureNetworkCallback()
    }

    override fun onResume() {
        super.onResume()
        if (!permissionsRequested && !hasAllPermissions()) {
            permissionsRequested = true
            lifecycleScope.launch {
                // The activity may finish during the 300 ms wait, so its state is checked again
                // before prompting.
                delay(300)
                if (!isFinishing && !isDestroyed) {
                    grantPermissions()
                }
            }
        }
    }
	
	override fun onDestroy() {
		super.onDestroy()
        // Both callbacks were registered in onCreate; removing them here stops delivery to a
        // destroyed activity.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        fusedLocationClient.removeLocationUpdates(locationCallback)
	}

    // Reports connectivity changes to the shared view model
    private fun configureNetworkCallback(){
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Timber.d("Internet disponible")
                sharedViewModel.updateConnectionStatus(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Timber.d("Internet perdida")
                sharedViewModel.updateConnectionStatus(false)
            }
        }

        // Only INTERNET is required, not VALIDATED as in isInternetAvailable, so onAvailable can
        // report true before reachability is confirmed.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    private fun initNavigation(isFromPush: Boolean, isFromPresence: Boolean) {
        // The start destination reads these under the keys "push" and "presence".
        val args = bundleOf("push" to isFromPush, "presence" to isFromPresence)
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = host.navController

        navController.setGraph(R.navigation.nav_graph, args)
    }

    private fun grantPermissions() {
        PermissionsHelper.requestAllPermissions(this)
    }

    private fun hasAllPermissions(): Boolean {
        val required = PermissionsHelper.getRequiredPermissions()
        // An empty requirement list counts as fully granted, so onResume never prompts.
        if (required.isEmpty()) return true
        return required.all { permission ->
            PermissionsHelper.hasPermission(this, permission)
        }
    }

    private fun initDebugMode(forceDebug: Boolean = false){
        // FLAG_DEBUGGABLE is set for debuggable builds; the only call here passes no argument, so
        // forceDebug stays false.
        val isDebuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        when {
            isDebuggable || forceDebug -> {
                enableDebugRibbon(Environments.getEnvironmentFromPrefs())
            }
            else -> {
                disableDebugRibbon()
            }
        }
    }

    private fun enableDebugRibbon(env: Environments.Type) {
        binding.txtRibbonDebug.visibility = View.VISIBLE
        // Colour and label come from the environment type stored in preferences.
        binding.txtRibbonDebug.setBackgroundColor(env.getColor(applicationContext))
        binding.txtRibbonDebug.text = env.name
    }

    private fun disableDebugRibbon() {
        binding.txtRibbonDebug.visibility = View.GONE
    }

    //Mnetodo que se activa cuando vuelve a la app
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { checkIntent(it) }
    }

    /**
     * Each check runs only if all earlier ones failed, so order decides routing; several are
     * substring tests on the whole URI. Example: a URI containing both "password" and
     * Environments.PATH_PRESENCES is routed to reset password and never stored as presence. The
     * push result is saved as "true" or "false" under PUSH_OPEN in every case.
     */
    private fun checkIntent(intent: Intent){
        val isPush = checkIntentPush(intent)
        preferencesManager.saveString(Constants.PUSH_OPEN, isPush.toString())
        Timber.d("[HrApp] onNewIntent isPush %s",isPush)
        if(!isPush){
            val isLoginMicrosoft = checkIntentLoginMicrosoft(intent)
            Timber.d("[HrApp] onNewIntent isLoginMicrosoft %s",isLoginMicrosoft)
            if(!isLoginMicrosoft){
                val isResetPassword = checkIntentResetPassword(intent)
                Timber.d("[HrApp] onNewIntent isResetPassword %s", isResetPassword)
                if(isResetPassword) navigateToResetPassword()
                if(!isResetPassword){
                    val isNewSession = checkIntentNewSession(intent)
                    Timber.d("[HrApp] onNewIntent isNewSession %s", isNewSession)
                    if(isNewSession) navigateToNewSession()
                    if(!isNewSession) {
                        val isPresence = checkIntentPresence(intent)
                        Timber.d("[HrApp] onNewIntent isPresence %s", isPresence)
                        if(!isPresence) {
                            // On a match the URI is handed to another activity and the cascade
                            // stops.
                            val isLinkDomain = checkIntentLinks(intent)
                            Timber.d("[HrApp] onNewIntent isLinksDomain %s", isLinkDomain)
                            if(!isLinkDomain) {
                                // Only logged here; any effect is the presence URLs that
                                // checkIntentUniversalLink stores, with no navigation.
                                val isUniversalLinksDomain = checkIntentUniversalLink(intent)
                                Timber.d("[HrApp] onNewIntent isUniversalLinksDomain %s", isUniversalLinksDomain)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detects a push in two ways: the PUSH_KEY extra equals PUSH_VALUE, or any String extra is
     * keyed PUSH_KEY whatever its value. Example: PUSH_KEY="x" fails the first test, but the loop
     * still sets PUSH_VALUE, so the result is true.
     */
    private fun checkIntentPush(intent: Intent) : Boolean {
        Timber.d("[HrApp] checkIntentPush")
        var intentValue = ""

        val originValue = intent.getStringExtra(Constants.PUSH_KEY)
        if(originValue != null && originValue == Constants.PUSH_VALUE){
            intentValue = originValue
            Timber.d("[HrApp] checkIntentPush -> Metodo 1 -> %s",intentValue)
        }
        intent.extras?.keySet()?.takeIf { it.isNotEmpty() }?.forEach { extraKey ->
            when (intent.extras!![extraKey]) {
                is String ->{
                    Timber.d("[HrApp] checkIntentPush -> Metodo 2 -> String $extraKey = ${intent.getStringExtra(extraKey)}")
                    if(extraKey == Constants.PUSH_KEY) intentValue = Constants.PUSH_VALUE
                }
            }
        }

        Timber.d("[HrApp] checkIntentPush -> intentValue -> %s", intentValue)
        // A push without a deep link path removes any stored path, so a path from an earlier push
        // is not reused.
        if(intentValue.isNotEmpty()){
            val deeplinkPath = intent.getStringExtra(Constants.PUSH_DEEP_LINK_PATH)
            if (!deeplinkPath.isNullOrEmpty()) {
                preferencesManager.saveStringSync(Constants.PUSH_DEEP_LINK_PATH, deeplinkPath)
            } else {
                preferencesManager.remove(Constants.PUSH_DEEP_LINK_PATH)
            }
            return true
        }
        return false
    }

    private fun checkIntentLoginMicrosoft(intent: Intent) : Boolean {
        val intentData = intent.data
        if(intentData != null){
            // The query is stripped before logging, so the authorization code never reaches the
            // log.
            Timber.d("[HrApp] checkIntentLoginMicrosoft %s",intentData.buildUpon().clearQuery().build().toString())
            if(intentData.scheme == "msauth"){
                try {
                    val authorizationCode = intentData.getQueryParameter("code")
                    if(!authorizationCode.isNullOrEmpty()){
                        Timber.d("[HrApp] checkIntentLoginMicrosoft code received")
                        // Hands the code to the activity-scoped LoginViewModel; the URI is then
                        // cleared and true ends the cascade.
                        ViewModelProvider(this).get(LoginViewModel::class.java).requestLoginMicrosoft(authorizationCode)
                        intent.data = null
                        return true
                    }
                }catch (e:Exception){
                    Timber.d("[HrApp] checkIntentLoginMicrosoft Fail code: $e")
                }
            }
        }
        return false
    }

    private fun checkIntentResetPassword(intent: Intent) : Boolean {
        val intentData = intent.data
        if(intentData != null) {
            Timber.d("[HrApp] checkIntentResetPassword %s", intentData.toString())
            // Matches "password" anywhere in the URI, host and query included. The full URI is
            // kept under RESET_PASS_URI and intent.data is not cleared.
            if(intentData.toString().contains("password")){
                preferencesManager.saveString(Constants.RESET_PASS_URI, intentData.toString())
                return true
            }
        }
        return false
    }

    private fun checkIntentLinks(intent: Intent) : Boolean {
        val intentData = intent.data
        if(intentData != null) {
            Timber.d("[HrApp] checkIntentLinks %s", intentData.toString())
            // Case-insensitive substring test on the host. runCatching swallows a failed start,
            // such as no handling activity, yet the method still returns true.
            if(intentData.host?.contains("links.hrapp.example", ignoreCase = true) == true){
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, intentData))}
                intent.data = null
                return true
            }
        }
        return false
    }

    private fun navigateToResetPassword(){
        try {
            // The current destination is popped before navigating; any navigation exception is
            // only logged.
            navController.popBackStack()
            navController.navigate(R.id.passresetfragment)
        }catch (e:Exception){
            Timber.d(e)
        }
    }

    private fun checkIntentNewSession(intent: Intent) : Boolean {
        val intentData = intent.data
        if(intentData != null) {
            Timber.d("[HrApp] checkIntentResetPassword %s", intentData.toString())
            // A login-path URI discards a pending reset-password URI so it is not acted on later.
            if(intentData.toString().contains(Environments.PATH_LOGIN)){
                preferencesManager.remove(Constants.RESET_PASS_URI)
                return true
            }
        }
        return false
    }

    private fun navigateToNewSession(){
        try {
            navController.navigateUp()
        }catch (e:Exception){
            Timber.d(e)
        }
    }

    private fun checkIntentPresence(intent: Intent) : Boolean {
        val intentData = intent.data
        if(intentData != null) {
            Timber.d("[HrApp] checkIntentPresence %s", intentData.toString())
            // The same URI is stored under both the BACK and FORE keys; clearing intent.data means
            // later checks on this intent see no data.
            if (intentData.toString().contains(Environments.PATH_PRESENCES)) {
                preferencesManager.saveString(Constants.PRESENCE_URL_BACK, intentData.toString())
                preferencesManager.saveString(Constants.PRESENCE_URL_FORE, intentData.toString())
                intent.data = null
                return true
            }
        }
        return false
    }

    /**
     * Example: a URI on universal-link.hrapp.example whose target parameter holds a URL containing
     * PATH_PRESENCES stores that decoded URL under both presence keys and returns true; a
     * different host or a missing or blank target returns false.
     */
    private fun checkIntentUniversalLink(intent: Intent): Boolean {
        val intentData = intent.data ?: return false
        Timber.d("[HrApp] checkIntentUniversalLink %s", intentData.toString())

        // The real destination travels encoded in the "target" query parameter
        val isUniversalHost = intentData.host.equals("universal-link.hrapp.example", ignoreCase = true)
        val targetEncoded = intentData.getQueryParameter("target")

        if (!isUniversalHost) return false
        if (targetEncoded.isNullOrBlank()) return false

        // getQueryParameter has already decoded it
        val targetUri = runCatching { Uri.parse(targetEncoded) }.getOrNull() ?: return false

        return if (targetUri.toString().contains(Environments.PATH_PRESENCES)) {
            Timber.d("[HrApp] checkIntentPresence target -> %s", targetUri.toString())
            preferencesManager.saveString(Constants.PRESENCE_URL_BACK, targetUri.toString())
            preferencesManager.saveString(Constants.PRESENCE_URL_FORE, targetUri.toString())

            intent.data = null
            true
        } else {
            false
        }
    }

    //Method to init location updates
    private fun configureLocationUpdates(){
        // The callback logs only the newest fix of each result, together with the permission state
        // at delivery time; isPreciseActive mirrors the fine permission.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdates(1)
            .build()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result may carry no location, in which case nothing is logged.
                val lastLocation = locationResult.lastLocation ?: return
                val fine = PermissionsHelper.hasPermission(
                    this@MainActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                val coarse = PermissionsHelper.hasPermission(
                    this@MainActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                DebugLocationLog.add(
                    location = lastLocation,
                    hasFine = fine,
                    hasCoarse = coarse,
                    isPreciseActive = fine
                )
                Timber.d("Location: lat=${lastLocation.latitude}, lon=${lastLocation.longitude}, accuracy=${lastLocation.accuracy}, time=${lastLocation.time}")
            }
        }
    }

    fun requestLocationDebounced(
        trigger: DebugLocationLog.RefreshTrigger = DebugLocationLog.RefreshTrigger.OTHER,
        minIntervalMs: Long = 10000L
    ) {
        val now = System.currentTimeMillis()
        // Example with the default 10000 ms: last accepted at 1,000,000, a call at 1,008,000 gives
        // 8000 < 10000 and returns; a call at 1,012,000 proceeds.
        if (now - lastLocationRefreshMs < minIntervalMs) return
        // Without a location permission no request is made, so the interval is not started
        if (!PermissionsHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
            !PermissionsHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) return
        lastLocationRefreshMs = now
        // The trigger is recorded with the same timestamp that starts the interval, before the
        // request is made.
        DebugLocationLog.setLastTrigger(trigger, now)
        requestLocation()
    }

    /**
     * Permissions are checked again because this is also called directly, not only through the
     * debounced path. Fine access selects high accuracy; coarse-only falls back to balanced power.
     */
    fun requestLocation(){
        val fineLocationPermission = PermissionsHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocationPermission = PermissionsHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)

        if(!fineLocationPermission && !coarseLocationPermission) return

        val priority = if (fineLocationPermission) {
            Priority.PRIORITY_HIGH_ACCURACY
        } else {
            Priority.PRIORITY_BALANCED_POWER_ACCURACY
        }

        // setMaxUpdates(1) ends the request after one fix, so repeated calls do not accumulate
        // ongoing updates.
        val request = LocationRequest.Builder(priority, 1000)
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdates(1)
            .build()

        // Callbacks run on the main looper; reusing locationCallback lets onDestroy remove every
        // request made here.
        fusedLocationClient.requestLocationUpdates(request , locationCallback, mainLooper)
    }

    /**
     * Requires fine permission; coarse-only access yields null without querying. The cached
     * lastLocation can itself be null when no fix is known, which also reaches the callback.
     */
    fun getLatestLocation(callback: (Location?) -> Unit) {
        val hasFine = PermissionsHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        if (!hasFine) {
            callback(null)
            return
        }

        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                callback(location)
            }
            .addOnFailureListener {
                callback(null)
            }
    }

    /**
     * Checked synchronously at call time, independent of the status the network callback pushes;
     * both INTERNET and VALIDATED must be present, so a network not yet validated counts as
     * unavailable.
     */
    fun isInternetAvailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
