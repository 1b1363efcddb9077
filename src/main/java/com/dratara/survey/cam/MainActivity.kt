/*
 * Hosts the main camera screen and its startup and lifecycle wiring. onCreate reads preferences
 * into the shared AppState, sets storage paths, and sends the user through the welcome,
 * permissions, name-notice and privacy gates. Only when every gate passes does it set up
 * analytics, crash reporting and the optional banner. onResume and onPause then start and stop the
 * compass sensors and the location service as a pair, using locationReceiver as a shared lock so a
 * delayed start cannot run after a pause. Sensor events are turned into a 0–359 degree heading
 * stored in AppState for other screens to read.
 */
package com.dratara.survey.cam

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.FragmentContainerView
import androidx.preference.PreferenceManager

import app.gallery.preview.AdLayoutListener
import app.gallery.preview.AppState
import app.gallery.preview.IgnoringCallback

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dratara.survey.cam.permissions.PermissionsActivity
import com.dratara.survey.cam.utils.LocationService

import tasks.h_2
import tasks.TaskRunner

import i1.a_2
import i1.b_2

import i5.f_2
import i5.g_2

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimerTask

import kotlin.math.atan2
import kotlin.math.round

import la.p_2

import p5.r2_2

import h9.d_2

import n9.a_2 as AnalyticsSingleton

import e2.a_2 as BroadcastSender

import zd.v_2

/**
 * Also listens to sensor events itself, so onResume and onPause register and unregister this
 * instance with AppState.sensorManager.
 */
class MainActivity : h_2(), SensorEventListener {


    /**
     * Serves two roles: the receiver registered for the location filter, and the lock object that
     * onPause and the delayed task in onResume synchronize on.
     */
    private val locationReceiver: LocationReceiver = LocationReceiver()
    /**
     * Matches only broadcasts whose action is exactly "ACT_LOCATION"; the timer task in onResume
     * registers locationReceiver with it.
     */
    private val filter = IntentFilter("ACT_LOCATION")

    //for ads
    private var adView: g_2? = null
    private var bannerVisible = false

    /**
     * Assigned only on the path where every onCreate gate passes; on the paths that finish early
     * it is never set.
     */
    private lateinit var analytics: FirebaseAnalytics

    companion object {
        const val NONE: Int = 0
    }

    //for ads - setup banner size
    val adSize: f_2
        get() {
            val display = this.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            var density = outMetrics.density
            val adContainer = findViewById<FrameLayout>(R.id.adview_container_main_activity)
            // The container reports width 0 until it has been laid out, so the screen width is
            // used as a fallback.
            var adWidthPixels = adContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to density-independent units and truncates. For example, a 1080 px
            // width at density 2.75 gives 392.7, which becomes 392 before it is passed to f_2.a.
            val adWidth = (adWidthPixels / density).toInt()
            return f_2.a(this, adWidth)
        }

    /**
     * The order inside matters: preferences and paths are filled in before the gate checks, and
     * the geocoder and file-name migration after them, so those two run on every path, including
     * ones that have already called finish().
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // pick the implementation by Android version (12 and above or older)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            a_2(this).a();
        } else {
            b_2(this).a()
        }

        // a_2 or b_2 is chosen by SDK level and runs before super.onCreate.
        super.onCreate(savedInstanceState)

        // get default preferences
        AppState.advancedSettingsPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        // get shared general app's preferences
        AppState.prefs = getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        //Check default storage folder
        val whichFolderForFiles = AppState.prefs?.getString("storage_folder", "Pictures")
        val folder = if (whichFolderForFiles == "DCIM") {
            Environment.DIRECTORY_DCIM
        } else {
            Environment.DIRECTORY_PICTURES
        }

        //Check android version for storing images and set a path to store watermark images
        val s = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folder
        }  else {
            @Suppress("deprecation") Environment.getExternalStoragePublicDirectory(folder).toString()
        }
        // On Android Q and newer, s is only the directory name, for example "Pictures", so the
        // paths are relative. On older versions, s is the absolute public directory path.
        // currentLabel is currentText plus the no-watermark subfolder name.
        AppState.currentText = s + "/" + resources.getString(R.string.app_name)
        AppState.currentLabel =
            s + "/" + resources.getString(R.string.app_name) + "/" + resources.getString(R.string.folder_no_watermark)
        Log.d("mylog", "Path is: ${AppState.currentText}")

        // declares sensormanager (for compass)
        AppState.sensorManager = this.getSystemService(SENSOR_SERVICE) as SensorManager


        //Check permissions and whether the welcome screen was shown

        if (AppState.prefs?.getBoolean(
                "welcomeShown",
                false
            )!!
        ) {
            // The gates are checked in this fixed order: permissions, then the name-change notice,
            // then the privacy version. The first one that fails opens its own activity and
            // finishes this one.
            if (!AppState.scope.hasAllPermissions(this)) {
                startActivity(Intent(this, PermissionsActivity::class.java))
                finish()
            } else {
                // Check if user accepted latest name change notice
                if (AppState.prefs?.getBoolean("show_new_name_notice", true)!!) {
                    startActivity(Intent(this, NameUpdateActivity::class.java))
                    finish()
                } else {
                    // Check if user accepted latest privacy or EULA notice
                    if (AppState.prefs?.getString("privacy_notice_version_accepted", "") != resources.getString(
                            R.string.privacy_policy_date
                        )
                    ) {
                        // The privacy check passes only when the stored accepted version equals
                        // R.string.privacy_policy_date exactly. A missing value reads as "" and so
                        // fails.
                        startActivity(Intent(this, PrivacyUpdateActivity::class.java))
                        finish()
                    } else {
                        // initialize Firebase Analytics
                        if (AnalyticsSingleton.a == null) {
                            // The shared instance is checked twice, once outside and once inside
                            // the lock on AnalyticsSingleton.b, so only one thread creates and
                            // assigns it.
                            synchronized(AnalyticsSingleton.b) {
                                if (AnalyticsSingleton.a == null) {
                                    val firebaseApp = d_2.b()
                                    firebaseApp.a()
                                    AnalyticsSingleton.a = FirebaseAnalytics.getInstance(firebaseApp.a)
                                }
                            }
                        }
                        // From here on, the analytics field is non-null for the rest of this
                        // branch.
                        this.analytics = AnalyticsSingleton.a!!

                        // check settings if need to send analytics
                        if (AppState.advancedSettingsPrefs?.getBoolean("send_analytics_firebase", false)!!) {
                            // Both branches make the same three calls. The only difference is the
                            // boolean, which follows the send_analytics_firebase setting (default
                            // false), including the "auto_init" value written through the p_2
                            // component.
                            analytics.b(true)
                            FirebaseMessaging.getInstance().f(true)
                            val firebaseApp = d_2.b()
                            firebaseApp.a()
                            firebaseApp.d.a(p_2::class.java).a.a.b("auto_init", true)
                            Log.d("mylog", "Analytics enabled")
                        } else {
                            analytics.b(false)
                            FirebaseMessaging.getInstance().f(false)
                            val firebaseApp = d_2.b()
                            firebaseApp.a()
                            firebaseApp.d.a(p_2::class.java).a.a.b("auto_init", false)
                            Log.d("mylog", "Analytics disabled")
                        }

                        // check to send Crashlytics
                        if (AppState.advancedSettingsPrefs?.getBoolean(
                                "send_crashlytics_firebase",
                                false
                            )!!
                        ) {
                            // The send_crashlytics_firebase setting (default false) is passed
                            // straight through as the boolean.
                            p9.e_2.a().b(true)
                            Log.d("mylog", "Crashlytics enabled")

                        } else {
                            p9.e_2.a().b(false)
                            Log.d("mylog", "Crashlytics disabled")
                        }

                        // The layout must be inflated before the findViewById lookups and the
                        // margin edits below it.
                        setContentView(R.layout.activity_main)
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )

                        // setup layouts before we show the ad
                        val mainLayout =
                            findViewById<FragmentContainerView>(R.id.fragment_container).layoutParams as ViewGroup.MarginLayoutParams
                        val adLayout =
                            findViewById<FrameLayout>(R.id.adview_container_main_activity).layoutParams as ViewGroup.MarginLayoutParams

                        // Check if we want to show the ad
                        if (AppState.advancedSettingsPrefs?.getBoolean(
                                "show_ads_temporary",
                                true
                            )!! && !(AppState.prefs!!.getBoolean("showShowCaseIntro", true)) && AppState.scope.isNotExcludedCountry(
                                this!!
                            )
                        ) {
                            // The banner is shown only when all three conditions hold:
                            // show_ads_temporary is true (default true), the showcase intro is no
                            // longer pending, and AppState.scope reports the country as not
                            // excluded.
                            mainLayout.setMargins(0, 10, 0, 0)
                            findViewById<FrameLayout>(R.id.adview_container_main_activity).visibility =
                                View.VISIBLE
                            adView?.visibility = View.VISIBLE
                            // The container height comes from the adSize getter, which measures
                            // the same container.
                            adLayout.height = adSize.b(this)

                            // check if we should show personalised ads per configuration
                            if (!AppState.advancedSettingsPrefs?.getBoolean(
                                    "show_personalised_ads",
                                    true
                                )!!
                            ) {
                                // This runs only when show_personalised_ads has been set to false.
                                // The configuration from r2_2 gets b(1) and is handed to v_2.f
                                // before the v_2.d initialization call below.
                                val requestConfiguration =
                                    r2_2.b().g.a()
                                requestConfiguration.b(1)
                                v_2.f(requestConfiguration.a())
                                Log.d("mylog", "showing non-personalised ads (configuration)")
                            } else {
                                Log.d("mylog", "showing personalised ads (configuration)")
                            }

                            // initialize the ads SDK
                            v_2.d(this!!, IgnoringCallback)

                            // initialize banner
                            adView = g_2(this)

                            // add view
                            findViewById<FrameLayout>(R.id.adview_container_main_activity).addView(
                                adView
                            )

                            // listen for the container's layout
                            findViewById<FrameLayout>(R.id.adview_container_main_activity).viewTreeObserver.addOnGlobalLayoutListener(
                                AdLayoutListener(this)
                            )
                        } else {

                            // hide stuff
                            mainLayout.setMargins(0, 0, 0, 0)
                            adView?.visibility = View.GONE
                            findViewById<FrameLayout>(R.id.adview_container_main_activity).visibility =
                                View.GONE

                            // Exactly one reason event is logged, naming the first failed
                            // condition in the same order as the show check above.
                            if (!AppState.advancedSettingsPrefs?.getBoolean("show_ads_temporary", true)!!) {
                                analytics?.a("main_banner_not_loaded_temp_disabled", null)
                            } else if (AppState.prefs!!.getBoolean("showShowCaseIntro", true)) {
                                analytics?.a("main_banner_not_loaded_showcase", null)
                            } else if (!AppState.scope.isNotExcludedCountry(this!!)) {
                                analytics?.a("main_banner_not_loaded_country", null)
                            }
                        }

                        // log the app open event
                        analytics?.a("app_open", null)
                    }
                }
            }
        } else {

            // no new name notice on a first start
            AppState.prefs?.edit()?.putBoolean("show_new_name_notice", false)?.apply()

            // show the welcome screen
            startActivity(Intent(this, WelcomeActivity::class.java))
            // finish() does not return from onCreate, so the code after this if/else still runs on
            // every path.
            finish()
        }

        // create a geocoder object for coordinates/address translation
        AppState.geocoder = Geocoder(this, Locale.getDefault())

        //Check if the file name order needs updating
        if (AppState.prefs!!.getBoolean("checkUpdateFileNameOrder", true)) {
            // The check re-reads the surveycam preferences and compares the eight stored file-name
            // positions pairwise. Any two equal values count as a duplicate.
            AppState.prefs = getSharedPreferences("surveycam", Context.MODE_PRIVATE)
            //Check and update the values of file names if user has same location for 2 or more values
            val savedFileNamesArray = intArrayOf(
                AppState.prefs!!.getInt("project_file_name_position", 0),
                AppState.prefs!!.getInt("company_file_name_position", 1),
                AppState.prefs!!.getInt("reference_file_name_position", 2),
                AppState.prefs!!.getInt("notes_file_name_position", 3),
                AppState.prefs!!.getInt("direction_file_name_position", 4),
                AppState.prefs!!.getInt("altitude_file_name_position", 5),
                AppState.prefs!!.getInt("coordinates_accuracy_file_name_position", 6),
                AppState.prefs!!.getInt("date_time_file_name_position", 7)
            )
            // For example, stored positions 0,1,2,3,4,4,5,6 (direction and altitude both 4) set
            // this to true.
            var hasDuplicate = false
            for (i in savedFileNamesArray.indices) {
                for (j in savedFileNamesArray.indices) {
                    if ((savedFileNamesArray[i] == savedFileNamesArray[j]) && (i != j)) {
                        hasDuplicate = true
                    }
                }
            }

            // The label strings are copied from the highest slot down (7 into 8, 6 into 7, 5 into
            // 6). Each source is read before it is overwritten, because apply() updates the
            // in-memory values right away.
            if (hasDuplicate) {
                AppState.prefs?.edit()?.putString(
                    "file_name8",
                    AppState.prefs?.getString("file_name7", resources.getString(R.string.date_time))
                )?.apply()
                AppState.prefs?.edit()?.putString(
                    "file_name7",
                    AppState.prefs?.getString(
                        "file_name6",
                        resources.getString(R.string.coordinates_accuracy)
                    )
                )?.apply()
                AppState.prefs?.edit()?.putString(
                    "file_name6",
                    AppState.prefs?.getString("file_name5", resources.getString(R.string.altitude))
                )?.apply()
                AppState.prefs?.edit()?.putString(
                    "file_name5",
                    AppState.prefs?.getString(
                        "file_name5",
                        resources.getStringArray(R.array.direction_array)[0]
                    )
                )?.apply()
                // Every position other than direction that is 4 or higher moves up by one. In the
                // example above, altitude goes 4→5, coordinates/accuracy 5→6 and date/time 6→7.
                if (AppState.prefs!!.getInt("project_file_name_position", 0) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "project_file_name_position",
                        AppState.prefs!!.getInt("project_file_name_position", 0) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("company_file_name_position", 1) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "company_file_name_position",
                        AppState.prefs!!.getInt("company_file_name_position", 0) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("reference_file_name_position", 2) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "reference_file_name_position",
                        AppState.prefs!!.getInt("reference_file_name_position", 0) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("notes_file_name_position", 3) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "notes_file_name_position",
                        AppState.prefs!!.getInt("notes_file_name_position", 0) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("altitude_file_name_position", 4) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "altitude_file_name_position",
                        AppState.prefs!!.getInt("altitude_file_name_position", 4) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("coordinates_accuracy_file_name_position", 5) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "coordinates_accuracy_file_name_position",
                        AppState.prefs!!.getInt("coordinates_accuracy_file_name_position", 5) + 1
                    )?.apply()
                if (AppState.prefs!!.getInt("date_time_file_name_position", 6) >= 4) AppState.prefs?.edit()
                    ?.putInt(
                        "date_time_file_name_position",
                        AppState.prefs!!.getInt("date_time_file_name_position", 6) + 1
                    )?.apply()
                // Direction then takes slot 4, which the shift has just freed.
                AppState.prefs?.edit()?.putInt("direction_file_name_position", 4)?.apply()
                // The flag is cleared only inside the duplicate branch. Without duplicates, the
                // check runs again on the next onCreate.
                AppState.prefs?.edit()?.putBoolean("checkUpdateFileNameOrder", false)?.apply()
            }
        }
    }


    /**
     * adView is non-null only if onCreate reached the banner branch, so a.() runs only for a view
     * this activity created.
     */
    override fun onDestroy() {
        //destroy the ads banner
        if (adView != null) {
            adView!!.a()
        }
        super.onDestroy()
    }

    /**
     * Returning true consumes the volume keys, so they act only through the "key_event_action"
     * broadcast. The key code is carried in "key_event_extra". All other keys go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // broadcast the volume key press
            val mIntent = Intent("key_event_action")
            mIntent.putExtra("key_event_extra", keyCode)
            BroadcastSender.a(this)
                .b(mIntent)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This undoes what onResume started: the location service and receiver, then the sensors.
     */
    override fun onPause() {

        //ad pause
        if (adView != null) {
            adView!!.c()
        }

        super.onPause()

        // It holds the same lock as the delayed task in onResume. Setting isFirstLaunch to true
        // here makes a task that has not run yet do nothing. For example, if the activity pauses
        // 500 ms after resuming, the 1000 ms task finds the flag set and registers nothing.
        synchronized(locationReceiver) {
            // The times captured at the last resume are saved as oldDateTime and oldDate.
            AppState.isFirstLaunch = true
            AppState.prefs?.edit()?.putString("oldDateTime", AppState.startTime)?.apply()
            AppState.prefs?.edit()?.putString("oldDate", AppState.startDate)?.apply()
            if (AppState.isActive) {
                stopService(Intent(this, LocationService::class.java))
                stopService(Intent(this, LocationReceiver::class.java))
                // Any exception from unregistering is swallowed, so a receiver that is not
                // registered does not stop the pause.
                try {
                    unregisterReceiver(locationReceiver)
                } catch (e: Exception) {
                }
            }
            AppState.isActive = false
        }

        //stop sensors
        if (AppState.sensorsEnabled) {
            // sensorsEnabled is true only when onResume registered the listeners, so unregistering
            // happens only after a registration.
            AppState.sensorsEnabled = false
            AppState.sensorManager!!.unregisterListener(this)
        }
    }

    /**
     * This runs on every resume. It starts with reloading saved images and the permissions check,
     * then sets the capture-request state and sensors, schedules the location start, and stamps
     * the start time.
     */
    override fun onResume() {
        super.onResume()

        //ad resume
        if (adView != null) {
            adView!!.d()
        }

        // Saved images are reloaded before the permissions check, so they load even when
        // permissions are missing.
        AppState.imageStore.loadSavedImages(this)


        // Here PermissionsActivity is started without finishing this activity.
        if (!AppState.scope.hasAllPermissions(this)) {
            startActivity(Intent(this, PermissionsActivity::class.java))
        } else {
            // A launch with the IMAGE_CAPTURE action marks this session as answering another app's
            // capture request.
            AppState.isUploading = intent.action == MediaStore.ACTION_IMAGE_CAPTURE
            Log.d("mylog", "capture camera intent is: ${intent.action}")
            if (AppState.isUploading) {
                val extras = intent.extras
                val `object` = extras?.get(MediaStore.EXTRA_OUTPUT)
                // isSaved is true only when the caller supplied an output Uri, which is then kept
                // in photoUri. Any other extra, or none, leaves isSaved false.
                if (`object` is Uri) {
                    AppState.isSaved = true
                    AppState.photoUri = `object`
                } else {
                    AppState.isSaved = false
                }
            }

            //activate sensors if necessary
            if (AppState.sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
                AppState.sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
            ) {
                // Both an accelerometer and a magnetometer must exist, and at least one of the two
                // direction preferences must be on; otherwise no listener is registered and no
                // heading is computed.
                if (AppState.prefs?.getBoolean("photoDirectionPref", false)!! || AppState.prefs?.getBoolean(
                        "fileDirectionPref",
                        false
                    )!!
                ) {
                    AppState.sensorsEnabled = true
                    val aSensor = AppState.sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    if (aSensor != null) {
                        // The four-argument overload takes a sampling period (SENSOR_DELAY_GAME)
                        // and a maximum report latency (SENSOR_DELAY_NORMAL).
                        AppState.sensorManager!!.registerListener(
                            this,
                            aSensor,
                            SensorManager.SENSOR_DELAY_GAME,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    }
                    val mSensor = AppState.sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                    if (mSensor != null) {
                        AppState.sensorManager!!.registerListener(
                            this,
                            mSensor,
                            SensorManager.SENSOR_DELAY_GAME,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    }
                }
            }

            //start the location service after a short delay
            AppState.isFirstLaunch = false
            // The start is delayed 1000 ms and runs on the timer thread. isFirstLaunch was cleared
            // just above, and onPause sets it again, so the task only acts if no pause happened in
            // between.
            AppState.timer.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(locationReceiver) {
                        // Android 13 and newer require an exported flag, so the receiver is
                        // registered as not exported there.
                        if (!AppState.isFirstLaunch) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                            } else {
                                registerReceiver(locationReceiver, filter)
                            }
                            startService(Intent(this@MainActivity, LocationService::class.java))
                            LocationReceiver()
                            AppState.isActive = true
                        }
                    }
                }
            }, 1000)

            // startTime is formatted as "dd.MM.yyyy HH:mm" and startDate as "dd.MM.yyyy" in the
            // default locale. onPause saves them as the old values.
            AppState.startTime =
                SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
            AppState.startDate = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        }
    }

    /**
     * Each event updates one of the two shared reading arrays. The heading is then recomputed from
     * the latest readings of both sensors.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // The copy length is the destination array's size, so only that many values are taken
            // from the event.
            System.arraycopy(
                event.values, 0, AppState.accelerometerValues, 0, AppState.accelerometerValues.size
            )
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(
                event.values, 0, AppState.magnetometerValues, 0, AppState.magnetometerValues.size
            )
        }

        // The inclination output is not needed, so null is passed for it.
        SensorManager.getRotationMatrix(
            AppState.rotationMatrix, null, AppState.accelerometerValues, AppState.magnetometerValues
        )

        // atan2 of elements 2 and 5 (both negated) gives an angle in radians, from just above -π
        // up to π.
        var degreeAzimuth = atan2(-AppState.rotationMatrix[2], -AppState.rotationMatrix[5]).toDouble()

        // Add 180 degrees to the azimuth when selectedIndex is 0
        degreeAzimuth =
            if (AppState.selectedIndex == 0) degreeAzimuth + Math.PI else degreeAzimuth

        // Adding 360 and taking the remainder maps any angle into 0 to under 360 degrees. For
        // example, -π/2 gives -90, which becomes 270. When selectedIndex is 0, π is added first,
        // so the same -π/2 becomes 90.
        degreeAzimuth = (Math.toDegrees(degreeAzimuth) + 360) % 360

        //2 decimal places
        AppState.pageIndex = (round(degreeAzimuth * 100) / 100).toInt()
    }

    /**
     * Accuracy changes are ignored; the heading uses whatever values the last events delivered.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing
    }

}
