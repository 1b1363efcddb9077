package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.dratara.survey.cam.R
import me.toptas.fancyshowcase.FancyShowCaseView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listeners2.IntroTipCallback
import app.listeners2.ReviewDialogListener

/**
 * Disables the start screen's inputs, then either shows the one-time tutorial showcase or, on
 * later calls, may ask for an app review.
 */
class ShowIntroOrReviewCoroutine(private val fragment: CameraFragment) {
    suspend fun run() {
        // The block is empty, so the view work below resumes on the caller's dispatcher. Call
        // run() from the main thread.
        withContext(Dispatchers.Default) { }

        //Disable interface elements
        fragment.container.findViewById<View>(R.id.interface_project_insert).isEnabled = false
        fragment.container.findViewById<View>(R.id.interface_company_insert).isEnabled = false
        fragment.container.findViewById<View>(R.id.interface_logo_layout).isEnabled = false
        fragment.container.findViewById<View>(R.id.interface_project_reset_btn).isEnabled =
            false
        fragment.container.findViewById<View>(R.id.interface_start_btn).isEnabled = false

        fragment.captureMode = 1

        //Rotate camera controls
        CameraFragment.rotateControls(fragment, fragment.orientation)

        //Show showcase (Tutorial), if required
        if (fragment.prefs.getBoolean("showShowCaseIntro", true)) {
            //Screen width in pixels
            val screenWidth = fragment.displayMetrics.widthPixels

            //Detection X and Y coordinates of different UI window elements
            var introductionCaptureX: Int
            var introductionCaptureY: Int
            var introductionFlashX: Int
            var introductionFlashY: Int
            var introductionNoteX: Int
            var introductionNoteY: Int
            var introductionSettingsX: Int
            var introductionSettingsY: Int

            //Array to store coordinates
            val intro = IntArray(2)

            //Determination of capture button coordinates
            fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).getLocationInWindow(intro)
            // Centre of the button in window pixels: left edge plus half the width. For example, x
            // 100 and width 64 give 132.
            introductionCaptureX = intro[0] + fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).width / 2
            introductionCaptureY = intro[1] + fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button).height / 2

            fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).getLocationInWindow(intro)
            introductionNoteX = intro[0] + fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).width / 2
            introductionNoteY = intro[1] + fragment.controls.findViewById<ImageButton>(R.id.camera_note_button).height / 2

            fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).getLocationInWindow(intro)
            // Settings uses the left edge and the top plus a 22 dp offset, not the centre.
            introductionSettingsX = intro[0]
            introductionSettingsY = intro[1] + fragment.resources.getDimension(R.dimen.twenty_two_dp).toInt()

            // The flash point is measured from the settings button, with a 25 dp offset instead of
            // 22 dp.
            fragment.controls.findViewById<ImageButton>(R.id.camera_settings_button).getLocationInWindow(intro)
            introductionFlashX = intro[0]
            introductionFlashY = intro[1] + fragment.resources.getDimension(R.dimen.twenty_five_dp)
                .toInt()

            //Find central coordinates of the show case view
            val activity = fragment.requireContext() as Activity
            // Half the screen width minus 15 dp and 35 dp, converted to pixels and truncated. For
            // example, 1080 px at density 3 gives 540 - 45 - 105 = 390.
            val size = screenWidth / 2 -
                    fragment.resources.getDimension(R.dimen.fifteen_dp).toInt() -
                    fragment.resources.getDimension(R.dimen.thirty_five_dp).toInt()

            //Diameter of the show case view
            val showCaseViewDiameter = fragment.resources.getDimension(R.dimen.forty_eight_dp).toInt()

            //Show case text
            val showCaseText = fragment.requireContext().resources.getString(R.string.introduction_capture_text)

            //Show case view listener
            val showCaseWindowListener = IntroTipCallback(fragment, screenWidth, introductionNoteY,
                    introductionSettingsY, introductionFlashY)

            //Show case
            FancyShowCaseView.Builder(activity)
                    .title(showCaseText)
                    .focusCircleAtPosition(size, introductionCaptureY, showCaseViewDiameter)
                    .closeOnTouch(true)
                    .dismissListener(showCaseWindowListener)
                    .build().show()

            //Set default instruction flag
            fragment.prefs.edit().putBoolean("showShowCaseIntro", false).apply()
        } else { //Perform app review
            // This branch runs only after showShowCaseIntro has been cleared, so never on the call
            // that shows the tutorial. isAdded guards requireContext, which throws when the
            // fragment is detached. From here on, prefs reads the "surveycam" file.
            if (fragment.isAdded) {
                //Go to shared preferences
                fragment.prefs = fragment.requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

                //Initialize review date if needed
                if (fragment.prefs.getString("dateCheckForReview", "01.01.2000 00:00") == "01.01.2000 00:00") {
                    // "01.01.2000 00:00" marks that no date is stored. Storing now starts the
                    // three-day wait from the first check.
                    fragment.prefs.edit()
                        .putString("dateCheckForReview",
                            SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date()))
                        .apply()
                }

                //Retrieve relative dates
                val oldDate = fragment.prefs.getString("dateCheckForReview", "01.01.2000 00:00")
                // Both dates use the same minute-precision pattern, so seconds are dropped before
                // comparing.
                val presentDate = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
                val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")

                //Convert both dates to date values
                val oldDateDate: Date = dateFormat.parse(oldDate)
                // The difference is absolute, so a stored date later than now still counts.
                // 259200000 ms = 3 × 24 × 3600 × 1000, which is three days. The dialog also needs
                // at least 9 captured photos, fewer than 3 review requests, showFirstReview set
                // and no rating. Saving the date again before the dialog makes the next prompt
                // wait another three days.
                val presentDateDate: Date = dateFormat.parse(presentDate)

                //Calculate duration in milliseconds
                val duration = abs(oldDateDate.time - presentDateDate.time)

                //If amount of captured photos is larger than 8 and duration time is larger than 3 days
                if (fragment.prefs.getInt("capturedPhotos", 0) >= 9 && duration > 259200000L) {
                    //Perform application review
                    //Initially limit sending the request only 3 times
                    if (fragment.prefs.getInt("reviewRequestCounter", 0) < 3) {
                        //Get the parameter whether the start review was allowed
                        if (fragment.prefs.getBoolean("showFirstReview", true)) {
                            //Get the parameter whether the app was rated on Google Play
                            if (!fragment.prefs.getBoolean("appWasRatedOnGooglePlay", false)) {
                                //Save present date and time as a reference
                                fragment.prefs.edit()
                                    .putString("dateCheckForReview",
                                        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date()))
                                    .apply()

                                //Show enjoy the app dialog (App review initialization)
                                fragment.showEnjoyDialog(R.string.text_rating_first,
                                    ReviewDialogListener(fragment, 0))
                            }
                        }
                    }
                }
            }
        }
    }
}
