package com.dratara.survey.cam.ui.fragment

import imaging.ImageSaverHolder
import camera.AdCloseCallback
import camera.BaseFragment
import camera.ConfirmClickListener
import camera.DelayedCoroutine
import camera.DelayedTask
import camera.LoadCoroutine
import camera.PreviewReadyTask
import camera.RecommendClickListener
import camera.ReviewPromptCoroutine
import ads.DelayedAdOpen
import dialog.RequestJobDetailsDialog
import android.app.AlertDialog
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.v0_2
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.firestore.core.i_2
import com.google.firebase.remoteconfig.ktx.get
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import common.AppSettings
import common.DialogClickListener
import common.PhotoListener

class CameraFragment : BaseFragment() {
    lateinit var prefs: SharedPreferences
    private lateinit var broadcastManager: LocalBroadcastManager

    private lateinit var container: ConstraintLayout
    private var currentStep: Int = 0
    private lateinit var viewFinder: PreviewView

    private var imageSaver: ImageSaverHolder? = null

    private var fadeInAnimation: Animation? = null

    private lateinit var cameraExecutor: ExecutorService

    private var interstitialCounter: Long = 0L

    private var mode: Int = 0

    private val savedArguments: Bundle = Bundle()

    private val broadcastReceiver = PhotoListener(this)

    override fun onViewCreated( view: View,  savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        container = view as ConstraintLayout
        viewFinder = container.findViewById(R.id.view_finder)

        // With a nonzero step the project interface is hidden. Otherwise the interface is restored
        // from savedArguments. If that bundle holds no entries, every flag reads false (views
        // GONE) and every string reads null (empty text).
        if (currentStep != 0)
        {
            container.findViewById<ConstraintLayout>(R.id.interface_project).visibility = View.GONE
        }
        else
        {
            container.findViewById<View>(R.id.interface_company_text).visibility =
                if (savedArguments.getBoolean("company_text_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_company_insert).visibility =
                if (savedArguments.getBoolean("company_insert_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_edit_company_btn).visibility =
                if (savedArguments.getBoolean("company_edit_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_companyInsert_reset_btn).visibility =
                if (savedArguments.getBoolean("company_delete_visibility")) View.VISIBLE else View.GONE

            container.findViewById<TextView>(R.id.interface_company_text).text =
                (savedArguments.getString("company_text_string"))
            container.findViewById<EditText>(R.id.interface_company_insert).setText(
                savedArguments.getString("company_insert_string")
            )

            container.findViewById<View>(R.id.interface_logo_touch_add_logo).visibility =
                if (savedArguments.getBoolean("logo_text_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_edit_logo_btn).visibility =
                if (savedArguments.getBoolean("logo_edit_visibility")) View.VISIBLE else View.GONE


            container.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).setText(
                savedArguments.getString("project_insert_string")
            )
        }

        AppSettings.logo = loadLogo()

        cameraExecutor = Executors.newSingleThreadExecutor()

        broadcastManager = LocalBroadcastManager.getInstance(container.context)
        val filter = IntentFilter().apply { addAction("key_event_action") }
        broadcastManager.registerReceiver(broadcastReceiver, filter)

        viewFinder.apply {
            // Posting to the view queues the task on the main thread. It runs after the current
            // pass rather than inside onViewCreated.
            post (PreviewReadyTask(this@CameraFragment,1))
        }

        // When the update notice is shown, this flag stops LoadCoroutine from starting on the same
        // pass.
        var mShowUpdateDialog = false

        // The callback is bound to the view lifecycle and is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, v0_2(this, 2))

        // Show the update notice once the first-start date lies before today
        val sdf2 = SimpleDateFormat("dd.MM.yyyy")
        val dateTime = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        // A missing firstTimeDate falls back to "00.00.00 00:00". The parser is lenient by
        // default, so this resolves to a date far in the past and the notice counts as due.
        val timeUpdate = sdf2.parse(prefs.getString("firstTimeDate", "00.00.00 00:00"))
        // This parses with the date-only pattern, which stops after "dd.MM.yyyy" and ignores the "
        // HH:mm" part. Both dates are therefore midnight values, so timeUpdate < timeNow holds
        // only when firstTimeDate is on an earlier calendar day than today, whatever the hour.
        val timeNow = sdf2.parse(dateTime)

        if (timeUpdate < timeNow && prefs.getString("update_app_version", "") != "1.2.18") {
            mShowUpdateDialog = true
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            builder.setTitle(R.string.update_title).setMessage(R.string.update_text_non_pro)
                .setPositiveButton(R.string.ok, DialogClickListener(3))
                .setCancelable(true)
            val alert = builder.create()
            alert.show()
        }
        // The marker is written on every call, even when the date test fails. So the notice gets
        // exactly one chance per marker value, on the first view creation after the marker
        // changes.
        prefs.edit().putString("update_app_version", "1.2.18").apply()

        // Check if we need to show the job details dialog
        var jobDetails: Boolean
        if (mainViewModel.pendingRefresh) {
            // The flag is cleared before any dialog logic runs. This keeps the job-details, review
            // and ad checks to one pass per pending refresh, even if the view is recreated.
            mainViewModel.pendingRefresh = false

            val mainActivity = activity as? MainActivity
            // The dialog is skipped if the host is not MainActivity or cameraViewModel is not
            // ready. A missing or absent remote value also counts as false.
            jobDetails = if (mainActivity != null && cameraViewModel.isReady()) {
                val remoteConfig = mainActivity.remoteConfig
                val jd = remoteConfig?.get("request_user_job_details")?.asBoolean() ?: false
                // Show Job Details Dialog right now
                if (jd) {
                    RequestJobDetailsDialog().show(childFragmentManager, null)
                }
                jd
            } else {
                false
            }



            // Review prompts are only considered when the job-details dialog was not shown.
            if (!jobDetails) {
                // Check whether to ask for a review
                var reviewShown = false
                // requireContext() further down throws unless the fragment is attached.
                if (isAdded) {
                    // "01.01.2000 00:00" marks a check date that was never set. The first visit
                    // stores now, which makes diff 0 for that visit, so no prompt can fire on it.
                    if (prefs.getString(
                            "dateCheckForReview",
                            "01.01.2000 00:00"
                        ) == "01.01.2000 00:00"
                    ) {
                        prefs.edit()
                            .putString(
                                "dateCheckForReview", SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                                .format(Date())
                            ).apply()
                    }

                    val dateString =
                        prefs.getString("dateCheckForReview", "01.01.2000 00:00")
                    val format = SimpleDateFormat("dd.MM.yyyy HH:mm")
                    val oldDate: Date? = dateString.let { format.parse(it) }
                    val currentDate = Date()
                    // abs keeps diff positive if the stored date lies in the future. DAYS.convert
                    // truncates: 4 days 23 hours gives 4. So "diff > 4" needs at least 5 full days
                    // and "diff > 5" needs at least 6.
                    val diff = TimeUnit.DAYS.convert(
                        abs(oldDate!!.time - currentDate.time),
                        TimeUnit.MILLISECONDS
                    )

                    // After more than 8 photos and 4 days, shows review dialog for the first time
                    if (prefs.getInt("capturedPhotos", 0) > 8 && diff > 4) {
                        // This branch needs fewer than 3 requests and the one below needs 3 or
                        // more, so they never both apply on one pass.
                        if (prefs.getInt("reviewRequestCounter", 0) < 3) {
                            if (prefs.getBoolean("showFirstReview", true)) {
                                if (!prefs.getBoolean("appWasRatedOnGooglePlay", false)) {
                                    if (view != null) {
                                        // The review coroutine is tied to the view lifecycle, so
                                        // it needs a view to exist.
                                        viewLifecycleOwner.lifecycleScope.launch(
                                            Dispatchers.IO,
                                            block = ReviewPromptCoroutine(this)
                                        )
                                    }
                                    // Resetting the check date restarts the waiting period before
                                    // the next prompt.
                                    prefs.edit()
                                        .putString(
                                            "dateCheckForReview",
                                            SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(
                                                Date()
                                            )
                                        )
                                        .apply()
                                    val dialogClickListener = ConfirmClickListener(this, 2)
                                    val customLayout =
                                        LayoutInflater.from(requireContext()).inflate(R.layout.enjoy_dialog, null)
                                    AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                        .setMessage(R.string.text_rating_first).setView(customLayout)
                                        .setPositiveButton(R.string.yes, dialogClickListener)
                                        .setNeutralButton(R.string.not_sure, dialogClickListener)
                                        .setNegativeButton(R.string.no, dialogClickListener).setCancelable(true)
                                        .create().show()
                                    reviewShown = true
                                }
                            }
                        }
                    }


                    // After three review requests, starts the in-app review flow every 5 days.
                    if (!reviewShown && prefs.getInt("reviewRequestCounter", 0) >= 3 && (diff > 5)) {
                        prefs.edit()
                            .putString(
                                "dateCheckForReview", SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(
                                    Date()
                                )
                            )
                            .apply()
                        val reviewManager = ReviewManagerFactory.create(requireContext())
                        val request = reviewManager.requestReviewFlow()
                        request.addOnCompleteListener(i_2(2, this, reviewManager))
                        reviewShown = true
                    }
                }

                if (!reviewShown) {
                    // The condition is always true, so no interstitial is shown here
                    if (!(mainViewModel.adEnabled.value == true || true)) {
                        val mainActivity = requireActivity() as? MainActivity
                        if (mainActivity != null) {
                            val remoteConfig = mainActivity.remoteConfig
                            val ad = remoteConfig?.get("show_interstitial_when_returning_to_camera_ui")?.asBoolean() ?: false
                            if (ad) {
                                showInterstitialAd(null)
                            }
                        }

                    }
                }
            }
        }
        else
        {
            if (!mShowUpdateDialog) {
                viewLifecycleOwner.lifecycleScope.launch(block = LoadCoroutine(this))
            }
        }
    }

    /**
     * Each Timer starts its own background thread. The three tasks fire about 300, 600 and 1000 ms
     * after this call, off the main thread.
     */
    fun startDelayedTasks()
    {
        hideKeyboard()
        MainScope().launch(block = DelayedCoroutine(this))
        Timer().schedule(DelayedTask(this, 9), 300)
        Timer().schedule(DelayedTask(this, 10), 600)
        Timer().schedule(DelayedTask(this, 11), 1000)
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, only by its buttons. Cancel has no
     * listener and just closes it.
     */
    fun showConfirmDialog( message: Int, dialogClickListener: ConfirmClickListener) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(R.string.ok, dialogClickListener).setNegativeButton(R.string.cancel, null).setCancelable(false).create().show()
    }

    fun showInterstitialAd(destinationFragment: Int?) {
        // The condition is always true, so this method always returns here
        if(mainViewModel.adEnabled.value == true || true) {
            return
        }
        interstitialCounter += 1
        val mainActivity = requireActivity() as? MainActivity

        if (mainActivity != null) {
            val remoteConfig = mainActivity.remoteConfig
            val counterWhenShowingInterstitial: Long = // Get value from configured value in firebase configuration
                remoteConfig?.get("counter_when_showing_interstitial_in_camera_fragment")
                    ?.asLong() ?: 1L

            val financeUsInterstitialAd = mainActivity.interstitialAd

            // Check if the financeUsInterstitialAd is already loaded, and show it immediately
            if (financeUsInterstitialAd != null && interstitialCounter >= counterWhenShowingInterstitial) {

                financeUsInterstitialAd.fullScreenContentCallback = AdCloseCallback(mainActivity, destinationFragment, this)

                val adLoadingBuilder = AlertDialog.Builder(requireContext()).apply {
                    setCancelable(false) // Prevent dialog from being canceled until ad is ready
                    setView(
                        LayoutInflater.from(requireContext()).inflate(R.layout.dialog_wait_simple, null)
                    )
                    setTitle(R.string.loading_ad)
                    setMessage(R.string.ad_fund_development)
                }
                adLoadingBuilder.create()

                val adLoadingDialog = adLoadingBuilder.show()

                Handler(Looper.getMainLooper()).postDelayed(DelayedAdOpen(adLoadingDialog, mainActivity, this, 21), 1500)
            } else {
                // If ad is not ready, we navigate immediately
                if (mainActivity.adsInitialized.get()) {
                    mainActivity.loadInterstitialAd()
                }
                if (destinationFragment != null) {
                    onDestinationSelected(destinationFragment)
                }
            }
        }
    }

    fun showRecommendDialog( countPhotosToshare: Int) {
        // Without a view the fragment is detached or its view is destroyed, so no dialog is built.
        if (view == null) return

        // show recommendation dialog

        val title: String = requireContext().resources.getString(
            R.string.taken_photos_recommend_title,
            countPhotosToshare
        )
        val message: String = requireContext().resources.getString(
            R.string.recommend_text
        )
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                R.string.recommend, RecommendClickListener(
                    this,
                    countPhotosToshare, 0
                )
            )
            .setNegativeButton(
                R.string.cancel, RecommendClickListener(
                    this, countPhotosToshare,
                    1
                )
            )
            .create().show()
    }
}
