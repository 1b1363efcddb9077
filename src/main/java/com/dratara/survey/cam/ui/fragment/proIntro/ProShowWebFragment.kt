package com.dratara.survey.cam.ui.fragment.proIntro

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dratara.survey.cam.R

/**
 * The page the payment screens open from their links: the privacy policy (argument toShow =
 * "Privacy") or the subscription terms ("Terms"), with their links tappable.
 */
class ProShowWebFragment : Fragment(R.layout.fragment_pro_show_web) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val privacy = arguments?.getString("toShow") == "Privacy"
        view.findViewById<TextView>(R.id.title).setText(if (privacy) R.string.privacy_policy else R.string.pro_terms_title)
        view.findViewById<TextView>(R.id.web_text).apply {
            text = getText(if (privacy) R.string.privacy_policy_text else R.string.pro_terms_text)
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener { findNavController().navigateUp() }
    }
}
