package com.dratara.survey.cam.ui.fragment.proIntro

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back on the Pro-activated screen: Pro is bought, so it leaves the Pro screens for the app. */
class ProActivatedBackCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}

/** The Pro-activated screen's continue button: leaves the Pro screens for the app. */
class ProActivatedContinueListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireActivity().finish()
    }
}
