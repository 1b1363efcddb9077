/*
 * Runs the app's start screen and camera host: at creation it sends the user to a welcome,
 * permissions, name-notice or privacy screen, or, once the privacy notice is accepted, builds the
 * camera UI and sets up in-app updates, Firebase, banner ads, a file-name order migration and the
 * pro intro. Most state is shared through the AppState singleton: preference stores, storage
 * paths, the sensor manager, date stamps, sensor arrays and the compass heading. onResume starts
 * the location service and receiver after a one-second timer and registers the direction sensors,
 * and onPause undoes both. onSensorChanged turns sensor readings into a heading in
 * AppState.direction. AppState.preferences must be assigned before the storage paths are built,
 * because both path helpers read it.
 */
package com.dratara.survey.cam.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.gallery.preview.AdLayoutListener
import app.gallery.preview.IgnoringCallback

import com.facebook.FacebookSdk
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.appcheck.ktx.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.firebase.messaging.ktx.messaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.ActivityMainBinding
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.di.AppContainer
import com.dratara.survey.cam.NameUpdateActivity
import com.dratara.survey.cam.PrivacyUpdateActivity
import com.dratara.survey.cam.WelcomeActivity
import com.dratara.survey.cam.permissions.PermissionsActivity
import com.dratara.survey.cam.utils.LocationService

import core.AppState
import core.LocationReceiver

import dagger.hilt.android.AndroidEntryPoint

import helpers.CoordinateSystemUtils
import helpers.PermissionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import models.UserInfo

import settings.ScreenSettings

import types.LicenseType

import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.Month
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.timerTask
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.round

/**
 * Hosts the camera screen and listens to the accelerometer and magnetometer itself, so it is the
 * listener that onResume registers and onPause unregisters.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), SensorEventListener {
    companion object {
        /**
         * Passed to startUpdateFlowForResult in onCreate and matched in onActivityResult to
         * recognise the result of the update flow.
         */
        const val UPDATE_REQUEST_CODE = 0
    }

    val viewModel: MainViewModel by viewModels()

    /**
     * Stays null unless initFirebase runs with analytics consent; every reader uses safe calls, so
     * submitUserData then falls back to true, loadInterstitialAd to its built-in unit id, and
     * checkAuthentication treats sign-in as not needed.
     */
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Assigned only in the consent branch of initFirebase, so the listener add and remove in
     * onStart and onStop do nothing when consent is off.
     */
    private var auth: FirebaseAuth? = null

    /**
     * checkAuthentication is reached from the auth-state flow, two remote config completions and
     * the auth listener; this flag keeps the anonymous sign-in to one launch per activity
     * instance.
     */
    private var authCheckStarted = false
    private var isActivityVisible = false

    /**
     * Inflated at the top of onCreate, before any redirect branch, so getAdSize, initAds and the
     * snackbars can rely on it.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Created only by initAds; it stays null when ads are off, which is why onPause, onResume and
     * onDestroy reach it through safe calls.
     */
    @JvmField var adView: AdView? = null
    // Set by AdLayoutListener on the first layout pass, so that the banner is set up only once
    @JvmField var bannerVisible = false

    /**
     * Assigned in initFirebase; onCreate logs the ad and app-open events only after initFirebase
     * has run, and logging earlier would throw because the property is still uninitialised.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Set while the update check in onCreate runs; it stays null on the redirect branches, so the
     * resume check, completeUpdate and the unregister in onDestroy then do nothing.
     */
    private var appUpdateManager: AppUpdateManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate so it can take over the
        // starting window.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root

        // Two stores are used: the default preferences hold settings such as consent and ad
        // switches, and the private "surveycam" file holds app state such as notices, positions
        // and update counters.
        AppState.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        AppState.preferences = getSharedPreferences("surveycam", MODE_PRIVATE)

        // Must follow the preference assignment above, because both path helpers read
        // "storage_folder" from AppState.preferences.
        AppState.folderPath = storageFolderPath(Build.VERSION.SDK_INT)

        // Same base folder as above plus a subfolder for images saved without a watermark.
        AppState.folderPathNoWatermark = storageFullPath(Build.VERSION.SDK_INT)

        AppState.sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        val permissions = PermissionUtils.requiredPermissions()

        // The first matching branch wins, and each redirect calls finish so this activity does not
        // stay below the new screen. Example: permissions missing and welcome never shown leads to
        // the welcome screen; permissions missing after the welcome leads to the permissions
        // screen; all permissions granted but the name notice flag never cleared (it defaults to
        // true) leads to the name notice; only then is the privacy version checked.
        when {
            !PermissionUtils.hasPermissions(this, permissions) && !AppState.preferences.getBoolean(
                "welcomeShown", false
            ) -> {
                // A first start turns off the name notice and the pro intro, so a new user never
                // meets these notices for existing users.
                AppState.preferences.edit().putBoolean("show_new_name_notice_conota", false).apply()
                AppState.preferences.edit().putBoolean("show_pro_subscription_intro", false).apply()
                // The first start's date: the update notices tell of changes since an earlier day.
                if (!AppState.preferences.contains("firstTimeDate")) AppState.preferences.edit().putString(
                    "firstTimeDate", SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())).apply()

                val intent = Intent(this, WelcomeActivity::class.java)
                startActivity(intent)
                finish()
            }

            !PermissionUtils.hasPermissions(this, permissions) -> {
                val intent = Intent(this, PermissionsActivity::class.java)
                startActivity(intent)
                finish()
            }

            // The default of true means a user who has never had this key written sees the notice;
            // something outside this file has to store false for the camera screen to open.
            AppState.preferences.getBoolean("show_new_name_notice_conota", true) -> {
                val intent = Intent(this, NameUpdateActivity::class.java)
                startActivity(intent)
                finish()
            }

            // The camera screen opens when the stored accepted privacy version equals the current
            // privacy_policy_date string, or when nothing is stored, since a missing key returns
            // the "" default; any other stored version leads to the else branch.
            AppState.preferences.getString(
                "privacy_notice_version_accepted", ""
            ) == resources.getString(
                R.string.privacy_policy_date
            ) || AppState.preferences.getString(
                "privacy_notice_version_accepted", ""
            ).equals("") -> {
                // Ties the view model's location helper to this activity's lifecycle, so it
                // receives the lifecycle callbacks.
                lifecycle.addObserver(viewModel.locationServiceHelper)

                // Every emission of authState re-runs checkAuthentication; collection is suspended
                // while the lifecycle is below CREATED.
                lifecycleScope.launchWhenCreated {
                    viewModel.authState.collect {
                        checkAuthentication()
                    }
                }

                // Each change of isOnline redraws the options menu; collection runs only while the
                // activity is at least started.
                lifecycleScope.launchWhenStarted {
                    viewModel.isOnline.collect {
                        invalidateOptionsMenu()
                    }
                }

                // Content is set only on this branch; the redirect branches finish without ever
                // showing the layout.
                setContentView(view)

                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

                // In-app updates
                val oldUpdatesCounter = AppState.preferences.getInt("flexibleUpdateRequestCounter", 0)
                // run lets return@run leave the block early; if either date value comes back null,
                // the rest of the block, including the update check, is skipped.
                run {
                    // Days since the last flexible update request, null if there was none
                    val days: Long?
                    if (AppState.preferences.getString(
                            "dateLastFlexibleUpdateRequest", "01.01.2000 00:00"
                        ) == "01.01.2000 00:00"
                    ) {
                        days = null
                    } else {
                        val oldDate =
                            AppState.preferences.getString("dateLastFlexibleUpdateRequest", "01.01.2000 00:00")
                                ?: return@run
                        // Uses the same pattern the success listener below writes, so a stored
                        // value parses back.
                        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm")
                        val parsedDate = formatter.parse(oldDate) ?: return@run
                        val currentDate = Date()
                        // The absolute gap in milliseconds is converted to whole days, and the
                        // remainder is dropped: a request made 36 hours ago gives 1.
                        days = TimeUnit.DAYS.convert(
                            abs(parsedDate.time - currentDate.time),
                            TimeUnit.MILLISECONDS
                        )
                    }
                    appUpdateManager = AppContainer.appUpdateManager(applicationContext)
                    val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
                    // When an update is available, the counter and the request date are stored
                    // before anything else. If a flexible update is allowed, the update listener
                    // is registered before the flow starts, so the DOWNLOADED state reaches the
                    // snackbar. If no update is offered but a download already finished earlier,
                    // the restart snackbar is shown at once.
                    appUpdateInfoTask?.addOnSuccessListener { info ->
                        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            AppState.preferences.edit().putInt(
                                "flexibleUpdateRequestCounter", oldUpdatesCounter + 1
                            ).apply()
                            AppState.preferences.edit().putString(
                                "dateLastFlexibleUpdateRequest",
                                SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date())
                            ).apply()

                            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                appUpdateManager?.registerListener(updateListener)
                                appUpdateManager?.startUpdateFlowForResult(
                                    info, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE
                                )
                            }
                        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                            showUpdateDownloadedSnackbar()
                        }
                    }
                }

                // Must run before the ad decision below, because that decision logs through
                // firebaseAnalytics, which initFirebase assigns.
                initFirebase()

                // Check if we want to show the ad
                if (AppState.defaultPreferences.getBoolean("show_ads_temporary", true) &&
                    !AppState.preferences.getBoolean("showShowCaseIntro", true) &&
                    AppState.scope.isNotExcludedCountry(this)
                ) {
                    // The partner banner over the camera follows the same choice
                    viewModel.adEnabled.value = true
                    initAds()
                } else {
                    // Turns the partner banner off and collapses the banner container, so the
                    // camera layout takes the freed space.
                    viewModel.adEnabled.value = false
                    // hide stuff
                    binding.adContainerMainActivity.visibility = View.GONE

                    // Logs only the first failing reason, checked in the same order as the
                    // condition above; a user with ads switched off and the intro still pending
                    // logs only the switch event.
                    if (!AppState.defaultPreferences.getBoolean("show_ads_temporary", true)) {
                        firebaseAnalytics.logEvent("main_banner_not_loaded_temp_disabled", null)
                    } else if (AppState.preferences.getBoolean("showShowCaseIntro", true)) {
                        firebaseAnalytics.logEvent("main_banner_not_loaded_showcase", null)
                    } else if (!AppState.scope.isNotExcludedCountry(this)) {
                        firebaseAnalytics.logEvent("main_banner_not_loaded_country", null)
                    }
                }

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)

                // Shared through AppState so other parts can turn coordinates into addresses in
                // the device locale.
                AppState.geocoder = Geocoder(this, Locale.getDefault())

                // This one editor is reused further down, and each apply on it commits whatever
                // has been put on it so far.
                val keyEditor: SharedPreferences.Editor = AppState.preferences.edit()

                // The migration runs on every start while this flag is true, which is its default.
                // The flag is cleared only inside the duplicate branch, so a start with no
                // duplicate positions checks again next time.
                if (AppState.preferences.getBoolean("checkUpdateFileNameOrder", true)) {
                    AppState.preferences = getSharedPreferences("surveycam", MODE_PRIVATE)

                    // Eight file-name slots, whose defaults 0 to 7 give each item its own place.
                    val positions = arrayOf(
                        AppState.preferences.getInt("project_file_name_position", 0),
                        AppState.preferences.getInt("company_file_name_position", 1),
                        AppState.preferences.getInt("reference_file_name_position", 2),
                        AppState.preferences.getInt("notes_file_name_position", 3),
                        AppState.preferences.getInt("direction_file_name_position", 4),
                        AppState.preferences.getInt("altitude_file_name_position", 5),
                        AppState.preferences.getInt("coordinates_accuracy_file_name_position", 6),
                        AppState.preferences.getInt("date_time_file_name_position", 7),
                    )

                    // Compares every pair of the eight slots and returns true on the first two
                    // different indices holding the same value. Example: [0,1,2,3,4,4,5,6] returns
                    // true at i=4, k=5, while 0 to 7 in any order returns false.
                    fun checkDoubledItems(positions: Array<Int>): Boolean {
                        for (i in 0 until 8) {
                            for (k in 0 until 8) {
                                if (positions[i] == positions[k]) {
                                    if (i != k) {
                                        return true
                                    }
                                }
                            }
                        }
                        return false
                    }

                    // Moves an item one place back if it sits at or after the direction slot
                    fun changeDateTimePosition(key: String, position: Int) {
                        // Works on whatever key it is given: a stored altitude of 4 becomes 5, a
                        // stored notes value of 3 is left alone, and a missing key falls back to
                        // the passed default, so a default of 4 or more is written back plus one.
                        if (AppState.preferences.getInt(key, position) >= 4) {
                            AppState.preferences.edit().putInt(
                                key,
                                AppState.preferences.getInt(key, position) + 1
                            ).apply()
                        }
                    }

                    fun changeDirectionPosition(key: String, position: Int) {
                        // Writes the given position with no check, overwriting any stored value.
                        AppState.preferences.edit().putInt(key, position).apply()
                    }

                    // The labels shift one slot up, from the top down: 8 takes 7, then 7 takes 6,
                    // then 6 takes 5. Each source is read before it is overwritten, because apply
                    // updates the in-memory values at once. A missing source falls back to the
                    // matching resource label. Slot 5 is rewritten with its own value and gets the
                    // first direction label only when it was never stored.
                    if (checkDoubledItems(positions)) {
                        AppState.preferences
                            .edit()
                            .putString(
                                "file_name8",
                                AppState.preferences.getString(
                                    "file_name7",
                                    resources.getString(R.string.date_time)
                                )
                            )
                            .apply()
                        AppState.preferences
                            .edit()
                            .putString(
                                "file_name7",
                                AppState.preferences.getString(
                                    "file_name6",
                                    resources.getString(R.string.coordinates_accuracy)
                                )
                            )
                            .apply()
                        AppState.preferences
                            .edit()
                            .putString(
                                "file_name6",
                                AppState.preferences.getString(
                                    "file_name5",
                                    resources.getString(R.string.altitude)
                                )
                            )
                            .apply()
                        AppState.preferences
                            .edit()
                            .putString(
                                "file_name5",
                                AppState.preferences.getString(
                                    "file_name5",
                                    resources.getStringArray(R.array.direction_array)[0]
                                )
                            )
                            .apply()

                        // Every stored position of 4 or more moves up by one, which frees slot 4.
                        // Example: altitude 4, accuracy 5, date 6 become 5, 6, 7, while project to
                        // notes at 0 to 3 stay put.
                        changeDateTimePosition("project_file_name_position", 0)
                        changeDateTimePosition("company_file_name_position", 1)
                        changeDateTimePosition("reference_file_name_position", 2)
                        changeDateTimePosition("notes_file_name_position", 3)
                        changeDateTimePosition("altitude_file_name_position", 4)
                        changeDateTimePosition("coordinates_accuracy_file_name_position", 5)
                        changeDateTimePosition("date_time_file_name_position", 6)

                        // Placed after the shifts, so direction takes the slot they just freed.
                        changeDirectionPosition("direction_file_name_position", 4)

                        // Clearing the flag here stops the migration from running again once a
                        // duplicate has been resolved.
                        AppState.preferences.edit().putBoolean("checkUpdateFileNameOrder", false)
                            .apply()
                    }
                }

                // first() requires a non-empty list and supplies the default name when no
                // preference is stored.
                val coordinateSystems = CoordinateSystemUtils.getCoordinateSystems(applicationContext)
                val currentCoordinateSystemName =
                    AppState.preferences.getString(
                        "coordinateSystemPref",
                        coordinateSystems.first().name
                    )

                // Null when the stored name matches no system in the list.
                val currentCoordinateSystem =
                    coordinateSystems.find { coordinateSystem ->
                        coordinateSystem.name == currentCoordinateSystemName
                    }

                val threeDayPeriodDateTime = LocalDateTime.of(2024, Month.JULY, 1, 0, 0, 0)
                val currentDateTime = LocalDateTime.now()

                val isOnline = viewModel.isOnline.value
                if (false && isOnline == false && currentCoordinateSystem?.licenseType == LicenseType.PRO
                    && currentDateTime.isAfter(threeDayPeriodDateTime)
                ) {
                    //Set first coordinate system available
                    keyEditor.putString(
                        "coordinateSystemPref", coordinateSystems.first().name
                    ).apply()

                    val title = getString(R.string.important_information)
                    val message = getString(
                        R.string.coordinate_system_becomes_pro,
                        currentCoordinateSystem!!.displayName,
                        currentCoordinateSystem.displayName
                    )
                    val positiveText = getString(R.string.read_understood)
                    val negativeText = getString(R.string.get_conota_pro)

                    val builder = AlertDialog.Builder(this, R.style.AlertDialog)
                    builder.setTitle(title).setMessage(message)
                        .setIcon(currentCoordinateSystem.icon)
                        .setPositiveButton(
                            positiveText
                        ) { _, _ ->
                        }
                        .setNegativeButton(
                            negativeText
                        ) { _, _ ->
                            val intent = Intent(this, ProActivity::class.java)
                            intent.putExtra("START_FRAGMENT", R.layout.fragment_compare_versions)
                            intent.putExtra("REASON", "get_from_alert_coordinates")
                            startActivity(intent)
                        }
                    builder.create().show()
                }

                // The flag is cleared before the pro screen starts, so the intro is shown once.
                // First starts cleared it earlier, so only existing users see it. This activity is
                // not finished and stays below the pro screen.
                if (AppState.preferences.getBoolean("show_pro_subscription_intro", true)) {
                    keyEditor.putBoolean("show_pro_subscription_intro", false).apply()

                    val intent = Intent(this, ProActivity::class.java)
                    intent.putExtra("START_FRAGMENT", R.layout.fragment_pro_is_here)
                    intent.putExtra("REASON", "pro_is_here")
                    startActivity(intent)
                }
            }

            else -> {
                // Reached when a different privacy version was accepted before; this activity
                // finishes and the privacy screen takes over.
                val intent = Intent(this, PrivacyUpdateActivity::class.java)
                startActivity(intent)
                finish()
            }

        }
    }

    // storage folder path
    private fun storageFolderPath(deviceSDK: Int): String {
        // Only the exact value "DCIM" selects DCIM; any other stored value, or none, selects
        // Pictures.
        val folderInDCIM = when (AppState.preferences.getString(
            "storage_folder", "Pictures"
        )) {
            "DCIM" -> true
            else -> false
        }

        // From API 29 the result is the bare directory name, so the path is relative, such as
        // "Pictures/<app_name>"; below API 29 it is the absolute public directory path.
        val folderPictures = if (deviceSDK >= Build.VERSION_CODES.Q) {
            Environment.DIRECTORY_PICTURES
        } else {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString()
        }

        return if (folderInDCIM) {
            val folderDCIM = if (deviceSDK >= Build.VERSION_CODES.Q) {
                Environment.DIRECTORY_DCIM
            } else {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).toString()
            }

            // With "DCIM" stored on API 33 this returns "DCIM" plus the separator and the app
            // name.
            folderDCIM + File.separator + resources.getString(R.string.app_name)
        } else {
            folderPictures + File.separator + resources.getString(R.string.app_name)
        }
    }

    /**
     * Builds the same base folder as storageFolderPath, relative from API 29 and absolute below,
     * then adds the app name and the no-watermark subfolder.
     */
    private fun storageFullPath(deviceSDK: Int): String {
        val folderNameInDCIM = when (AppState.preferences.getString(
            "storage_folder", "Pictures"
        )) {
            "DCIM" -> {
                if (deviceSDK >= Build.VERSION_CODES.Q) {
                    Environment.DIRECTORY_DCIM
                } else {
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ).toString()
                }
            }

            else -> {
                if (deviceSDK >= Build.VERSION_CODES.Q) {
                    Environment.DIRECTORY_PICTURES
                } else {
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ).toString()
                }
            }
        }

        return folderNameInDCIM + File.separator + resources.getString(R.string.app_name) +
                File.separator + resources.getString(R.string.folder_no_watermark)
    }

    public override fun onDestroy() {
        // The banner is destroyed before super.onDestroy while the view is still attached; without
        // ads, adView is null and nothing happens.
        adView?.destroy()
        super.onDestroy()

        // Drops the listener registered before the flexible update flow, so install-state
        // callbacks stop reaching this destroyed activity.
        appUpdateManager?.unregisterListener(updateListener)
    }

    // Volume keys are forwarded as a local broadcast
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Both volume keys return true from sendEvent, so the key is consumed and never reaches
        // super; every other key gets the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> sendEvent(keyCode)
            KeyEvent.KEYCODE_VOLUME_DOWN -> sendEvent(keyCode)
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /** Broadcasts the key code locally */
    private fun sendEvent(keyCode: Int): Boolean {
        // Receivers have to register for this action and read the code from this extra name.
        val localIntent = Intent("key_event_action")
        localIntent.putExtra("key_event_extra", keyCode)
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
        return true
    }

    /**
     * Blank strings, including whitespace-only ones such as "  ", become null fields in the
     * UserInfo. The second argument is the remote "update_user_data_even_if_not_new" flag and
     * falls back to true only when remoteConfig is null.
     */
    fun submitUserData(
        displayName: String = "",
        email: String = "",
        uid: String = "",
        isPro: Boolean? = null,
    ) {
        return viewModel.applyFilter(
            UserInfo(
                uid = uid.takeIf { it.isNotBlank() },
                displayName = displayName.takeIf { it.isNotBlank() },
                email = email.takeIf { it.isNotBlank() },
                pro = isPro,
            ),
            remoteConfig?.get("update_user_data_even_if_not_new")
                ?.asBoolean() ?: true
        )
    }

    // Pause ads, sensors and services
    override fun onPause() {
        // Cleared first, so other code sees the camera screen as not resumed while the pause work
        // is still running.
        AppState.isMainActivityResumed = false

        adView?.pause()
        // Cancelling the timer stops a location start that onResume scheduled and that has not
        // fired yet.
        locationTimer?.cancel()

        super.onPause()
        // The stamps taken in onResume are saved here, so the last session's date and time survive
        // in preferences.
        AppState.preferences.edit().putString("oldDateTime", AppState.dateTime).apply()
        AppState.preferences.edit().putString("oldDate", AppState.date).apply()
        // Location and orientation listeners
        if (AppState.locationServiceStarted) {
            stopService(Intent(this, LocationService::class.java))

            stopService(Intent(this, LocationReceiver::class.java))
            // unregisterReceiver throws when the receiver is not registered, for example when the
            // pause comes before the delayed start has run; that exception is swallowed.
            try {
                unregisterReceiver(broadcastReceiver)
            } catch (ignored: Exception) {
            }
        }
        // The flag is reset before unregistering, so a pause without registered sensors skips the
        // call.
        if (AppState.directionSensorsRegistered) {
            AppState.directionSensorsRegistered = false
            AppState.sensorManager.unregisterListener(this)
        }
    }

    // Broadcast receiver for receiving coordinates and date/time stamp from location service
    private val broadcastReceiver: BroadcastReceiver = LocationReceiver(this)

    // Filter for receiving coordinates and date/time stamp from location service
    private val locationFilter: IntentFilter = IntentFilter("ACT_LOCATION")

    // Delays the location start after resume; cancelled on pause
    private var locationTimer: Timer? = null

    override fun onResume() {
        super.onResume()

        adView?.resume()

        // Screen settings are applied again on every resume, so changes made on other screens take
        // effect on return.
        ScreenSettings.applyTo(this)

        // With a permission missing, the permissions screen opens without finishing this one, and
        // no location, sensor or stamp work is done on this resume.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.requiredPermissions())) {
            startActivity(Intent(this, PermissionsActivity::class.java))
        } else {
            AppState.isMainActivityResumed = true
            // Delay for 1 second
            locationTimer?.cancel()
            locationTimer = Timer()
            locationTimer?.schedule(
                timerTask {
                    // The timer task runs on the timer's own thread, so the service start and
                    // receiver registration are moved back to the main thread.
                    runOnUiThread {
                        startService(Intent(this@MainActivity, LocationService::class.java))
                        // Registered as not exported, so only broadcasts from inside the app can
                        // reach the receiver.
                        ContextCompat.registerReceiver(
                            this@MainActivity,
                            broadcastReceiver,
                            locationFilter,
                            ContextCompat.RECEIVER_NOT_EXPORTED
                        )
                        AppState.locationServiceStarted = true
                    }
                },
                1000L
            )
            // Set again on every resume from the launching intent: a camera request from another
            // app makes this true. A missing or non-Uri EXTRA_OUTPUT leaves hasCaptureOutput false
            // and the stored captureOutputUri unchanged.
            AppState.isImageCaptureRequest = intent.action == MediaStore.ACTION_IMAGE_CAPTURE
            if (AppState.isImageCaptureRequest) {
                AppState.hasCaptureOutput = intent.extras?.get(MediaStore.EXTRA_OUTPUT) != null && intent.extras?.get(
                    MediaStore.EXTRA_OUTPUT
                ) is Uri
                if (AppState.hasCaptureOutput) AppState.captureOutputUri =
                    intent.extras?.get(MediaStore.EXTRA_OUTPUT) as Uri
            }
            //Orientation listener
            if (AppState.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
                AppState.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
                (AppState.preferences.getBoolean("photoDirectionPref", false) ||
                        AppState.preferences.getBoolean("fileDirectionPref", false))
            ) {
                AppState.directionSensorsRegistered = true

                AppState.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                    AppState.sensorManager.registerListener(
                        this, it, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_NORMAL
                    )
                }

                AppState.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let {
                    AppState.sensorManager.registerListener(
                        this, it, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_NORMAL
                    )
                }
            }

            // Current date/time stamp
            AppState.dateTime = SimpleDateFormat(
                "dd.MM.yyyy HH:mm", Locale.getDefault()
            ).format(Date())

            // Current date stamp
            AppState.date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        }
        // Runs on every resume, even when permissions are missing, so an update that finished
        // downloading in the background still offers the restart.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED)
                showUpdateDownloadedSnackbar()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK from the update flow shows a snackbar whose action opens
        // the app's store page.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                val message = getString(R.string.update_download_failed)
                val snackbar =
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
                snackbar.setAction(getString(R.string.open_google_play)) { _ ->
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/details?id=com.dratara.survey.cam".toUri()
                    )
                    startActivity(intent)
                }
                // The color lookups and casts assume the snackbar's first child is the Material
                // content layout; showUpdateDownloadedSnackbar styles its snackbar the same way.
                val displayMargin = ContextCompat.getColor(this, R.color.grey_logo)
                val backgroundTint = ColorStateList.valueOf(displayMargin)
                snackbar.view.backgroundTintList = backgroundTint
                val color = ContextCompat.getColor(this, R.color.white)
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getMessageView().setTextColor(
                    color
                )
                val color2 = ContextCompat.getColor(this, R.color.yellow_logo)
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(
                    color2
                )
                snackbar.show()
            }
        }
    }

    /**
     * Registered only just before a flexible update flow starts; a DOWNLOADED state then offers
     * the restart.
     */
    private val updateListener: InstallStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar()
        }
    }

    fun showUpdateDownloadedSnackbar() {
        val message = getString(R.string.update_downloaded)
        val snackbar =
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
        // completeUpdate installs the downloaded flexible update, and the app restarts as part of
        // the install.
        snackbar.setAction(getString(R.string.install_restart)) { _ ->
            appUpdateManager?.completeUpdate()
        }
        val displayMargin = ContextCompat.getColor(this, R.color.grey_logo)
        val backgroundTint = ColorStateList.valueOf(displayMargin)
        snackbar.view.backgroundTintList = backgroundTint
        val color = ContextCompat.getColor(this, R.color.white)
        ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getMessageView().setTextColor(
            color
        )
        val color2 = ContextCompat.getColor(this, R.color.yellow_logo)
        ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(
            color2
        )
        snackbar.show()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The latest reading of each sensor is copied into its AppState array, so every event,
        // from either sensor, recomputes the heading from the newest pair.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) System.arraycopy(
            event.values, 0, AppState.accelerometerValues, 0, AppState.accelerometerValues.size
        ) else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) System.arraycopy(
            event.values, 0, AppState.magnetometerValues, 0, AppState.magnetometerValues.size
        )

        // The orientation goes into AppState.rotationMatrix; when the call fails, the matrix is
        // left as it was.
        SensorManager.getRotationMatrix(
            AppState.rotationMatrix, null, AppState.accelerometerValues, AppState.magnetometerValues
        )
        // When AppState.lensFacing is 0, the heading is turned by 180 degrees.
        val rotationModifier = if (AppState.lensFacing == 0) Math.PI else 0.0

        // atan2 of the negated entries 2 and 5 gives the angle, from north toward east, of the
        // direction the back of the device faces; the float round trip drops the value to float
        // precision.
        val value = atan2(
            -AppState.rotationMatrix[2].toDouble(), (-AppState.rotationMatrix[5]).toDouble()
        ).toFloat().toDouble() + rotationModifier

        var degree = Math.toDegrees(value)

        // Normalise to 0..360 and round to two decimals before truncating
        degree = (degree + 360.0) % 360.0
        degree = round(degree * 100.0) / 100.0

        AppState.direction = degree.toInt()
    }

    /**
     * Accuracy changes are ignored; the heading is taken from the readings alone.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onStart() {
        super.onStart()
        // On the first start, onCreate has already run initFirebase, so the listener exists when
        // consent is on; with consent off, both the listener and auth are null.
        authStateListener?.let { auth?.addAuthStateListener(it) }
    }

    override fun onStop() {
        super.onStop()
        // Removes the listener added in onStart, so auth callbacks stop while the activity is
        // stopped.
        authStateListener?.let { auth?.removeAuthStateListener(it) }
    }

    /**
     * Uses the container's width in pixels, or the screen width while the container is not laid
     * out yet, and divides it by the density to get dp. Example: 1080 px at density 2.75 gives 392
     * dp for the anchored adaptive banner.
     */
    fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = binding.adContainerMainActivity.width.toFloat()
        if (adWidthPixels == 0f) adWidthPixels = outMetrics.widthPixels.toFloat()

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * getAndSet in initAds lets the first call through and turns away every later call.
     */
    val adsInitialized = AtomicBoolean(false)

    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    private var consentInformation: ConsentInformation? = null
    /**
     * Everything depends on "send_analytics_firebase", which defaults to false, so analytics,
     * messaging, in-app messaging and the Facebook SDK stay off until the user opts in. The
     * analytics instance is fetched before the check, so firebaseAnalytics is assigned either way.
     * With consent on, remote config fetches at most once an hour, takes defaults from XML, and
     * re-runs checkAuthentication after fetch and initialisation. The auth listener is created
     * here and added in onStart.
     */
    fun initFirebase() {
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = Firebase.analytics

        if (AppState.defaultPreferences.getBoolean("send_analytics_firebase", false)) {
            Firebase.initialize(this)

            Firebase.appCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance()
            )

            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            Firebase.messaging
                .apply {
                    @Suppress("deprecation")
                    isAutoInitEnabled = true
                }
            FirebaseInAppMessaging.getInstance().apply {
                @Suppress("deprecation")
                isAutomaticDataCollectionEnabled = true
            }

            remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // 3600 seconds: a fetch within an hour of the last one is served from the cache.
                minimumFetchIntervalInSeconds = 3600
            }
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            // After a successful fetch, the new authenticate_user value may call for sign-in, so
            // the check runs again.
            remoteConfig?.fetchAndActivate()?.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    checkAuthentication()
                }
            }

            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)

            FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnCompleteListener { }

            remoteConfig?.get("authenticate_user")?.asBoolean()

            remoteConfig?.ensureInitialized().toString()

            remoteConfig?.ensureInitialized()?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    checkAuthentication()
                }
            }

            auth = FirebaseAuth.getInstance()
            authStateListener = FirebaseAuth.AuthStateListener {
                // Handle authentication state changes
                checkAuthentication()
            }

            // Each survey answer is read as a nullable string, and a missing key is passed on as
            // null.
            val industry = AppState.preferences.getString("user_industry", null)
            val industryCustom = AppState.preferences.getString("user_industry_custom", null)
            val jobPosition = AppState.preferences.getString("user_job_position", null)
            val jobPositionCustom = AppState.preferences.getString("user_job_position_custom", null)
            val organisationSize = AppState.preferences.getString("user_organisation_size", null)
            val organisationSizeCustom =
                AppState.preferences.getString("user_organisation_size_custom", null)
            val noWorkUsageReason = AppState.preferences.getString("user_no_work_usage_reason", null)
            val noWorkUsageReasonCustom =
                AppState.preferences.getString("user_no_work_usage_reason_custom", null)
            val isPro = viewModel.isOnline.value
            val usageData = Bundle().apply {
                putString("industry", industry)
                putString("industry_custom", industryCustom)
                putString("job_position", jobPosition)
                putString("job_position_custom", jobPositionCustom)
                putString("organisation_size", organisationSize)
                putString("organisation_size_custom", organisationSizeCustom)
                putString("no_work_usage_reason", noWorkUsageReason)
                putString("no_work_usage_reason_custom", noWorkUsageReasonCustom)
                // "pro" is added only when viewModel.isOnline.value is not null.
                if (isPro != null) putBoolean("pro", isPro)
            }
            // The usage data is sent off the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.sendUsageData(usageData)
            }

        } else {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false)
            Firebase.messaging.apply {
                @Suppress("deprecation")
                isAutoInitEnabled = false
            }
            FirebaseInAppMessaging.getInstance().apply {
                @Suppress("deprecation")
                isAutomaticDataCollectionEnabled = false
            }
            FacebookSdk.setAutoInitEnabled(false)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        }

        // Crash reporting follows its own preference, which also defaults to off, whatever the
        // analytics choice is.
        if (AppState.defaultPreferences.getBoolean(
                "send_crashlytics_firebase", false
            )
        ) {
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
        } else {
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = false
        }
    }

    fun initAds() {
        // Returns at once after the first call, so the banner view is never added twice.
        if (adsInitialized.getAndSet(true)) return

        // check if we should show personalised ads per configuration
        if (!AppState.defaultPreferences.getBoolean("show_personalised_ads", true)) {
            val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            requestConfiguration.setTagForUnderAgeOfConsent(1)
            MobileAds.setRequestConfiguration(requestConfiguration.build())
        }

        // MobileAds is initialised before the AdView is created and added to the container.
        MobileAds.initialize(this@MainActivity, IgnoringCallback.INSTANCE)
        adView = AdView(this@MainActivity)
        binding.adContainerMainActivity.addView(adView)

        // The listener stays registered, so it runs on each layout pass of the container;
        // AdLayoutListener sets the banner up and loads it on the first one only.
        binding.adContainerMainActivity.viewTreeObserver.addOnGlobalLayoutListener(AdLayoutListener(this))
    }

    var interstitialAd: InterstitialAd? = null
    private var interstitialLoading = false

    fun loadInterstitialAd() {
        // A second call while a load is running, or while an ad is still held, returns without a
        // new request.
        if (interstitialLoading || interstitialAd != null) return

        interstitialLoading = true

        val adRequest = AdRequest.Builder().build()

        // The built-in id is used only when remoteConfig is null.
        val adUnitId = remoteConfig?.get("interstitial_ad_id")?.asString()
            ?: "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        InterstitialAd.load(this, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            // The ad stays in interstitialAd until something else clears it; until then, new loads
            // are refused.
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                interstitialLoading = false
            }

            // A failure leaves no ad and clears the loading flag, so the next call tries again.
            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
                interstitialLoading = false
            }
        })
    }

    /**
     * Signs in anonymously only when there is no current user, remote config says authentication
     * is needed (a null remoteConfig counts as not needed), and no sign-in was started from this
     * instance before; the sign-in runs on the IO dispatcher.
     */
    fun checkAuthentication() {
        FirebaseAuth.getInstance().currentUser
        remoteConfig?.get("authenticate_user")?.asBoolean()

        if (FirebaseAuth.getInstance().currentUser == null) {
            val isAuthenticationNeeded =
                remoteConfig?.get("authenticate_user")?.asBoolean() == true
            // Start the sign-in only once
            if (isAuthenticationNeeded && !authCheckStarted) {
                authCheckStarted = true
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.signInAnonymously()
                }
            }
        }
    }
}
