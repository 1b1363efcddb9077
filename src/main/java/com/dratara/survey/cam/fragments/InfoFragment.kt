package com.dratara.survey.cam.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.gallery.preview.MultiClickListener
import app.gallery.preview.PrivacyClickListener
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import core.AppState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InfoFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 0 is Context.MODE_PRIVATE. The "surveycam" file is handed to AppState before any
        // view of this screen exists.
        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("surveycam", modePrivate)
        AppState.preferences = sharedPreferences

        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks, so the share item would never be inflated or handled.
        setHasOptionsMenu(true)
    }

    companion object {
        const val modePrivate = 0
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The cast requires the host to be SettingsActivity; any other host throws
        // ClassCastException. The title is set only when getAppBar returns non-null, and it is
        // reapplied each time the screen resumes.
        val appBar = (activity as SettingsActivity).getAppBar()
        if (appBar != null) {
            val titleString = getString(R.string.about)
            appBar.title = titleString
        }

        // Assigning null removes whatever subtitle the app bar was showing before this screen
        // resumed.
        val subTitleString = null
        val appBar1 = (activity as SettingsActivity).getAppBar()
        if (appBar1 != null) {
            appBar1.subtitle = subTitleString
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow pops the back stack of the nav graph hosted in
                // settings_fragment_view.
                requireActivity().findNavController(R.id.settings_fragment_view).navigateUp()
            }
            R.id.share -> {
                val navController = requireActivity().findNavController(R.id.settings_fragment_view)
                val currentDestination = navController.currentDestination
                if (currentDestination != null) {
                    val currentDestinationId = currentDestination.id
                    // The share intent is sent only when this screen is the current destination;
                    // the item is ignored while any other destination is current.
                    if (currentDestinationId == R.id.infoFragment) {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_SUBJECT,requireContext().resources.getString(R.string.app_name))
                            intent.putExtra(Intent.EXTRA_TEXT, requireContext().resources.getString(R.string.recommend_msg))
                            intent.type = "text/plain"
                            // startActivity throws ActivityNotFoundException when no app accepts a
                            // text/plain send; the catch swallows it, so the tap then does
                            // nothing.
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val texTermsConditions = requireView().findViewById<TextView>(R.id.terms_conditions)!!
        // LinkMovementMethod makes link spans in the text respond to taps instead of rendering as
        // plain styled text.
        texTermsConditions.movementMethod = LinkMovementMethod.getInstance()
        val textPrivacyPolicy = requireView().findViewById<TextView>(R.id.privacy_policy)!!
        textPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()

        // The result is the version label string, then ": ", then a fixed literal; the number is
        // not read from the package info.
        val VERSION = resources.getText(R.string.version).toString() +": "+"1.1.44"
        requireView().findViewById<TextView>(R.id.app_version)!!.text = VERSION

        val Copyright = resources.getString(R.string.copyright)+SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
        requireView().findViewById<TextView>(R.id.textView2)!!.text = Copyright

        requireView().findViewById<TextView>(R.id.third_party_licenses)!!.setOnClickListener(MultiClickListener(this@InfoFragment,1))
        // privacy_policy gets both LinkMovementMethod and a click listener. Both listeners receive
        // the same fragment reference and the code 1.
        requireView().findViewById<TextView>(R.id.privacy_policy)!!.setOnClickListener(PrivacyClickListener(this@InfoFragment, 1))
    }

}
