/*
 * Shows an introductory screen whose text is built from an HTML string resource and whose proceed
 * button hands both the "surveycam" preferences file and the default preferences to
 * ProceedClickListener. onCreateView checks the layout view by view and stores a binding that
 * onViewCreated reads with !!, so onViewCreated relies on onCreateView having succeeded;
 * onDestroyView clears it again. requestLocationPermission settles location access by opening
 * another activity, showing a rationale dialog or launching the system request. Each
 * activity-opening method finishes the host activity after starting the next one.
 */
package com.dratara.survey.cam.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.w_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings

import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.activity.PermissionsActivity
import com.dratara.survey.cam.ui.activity.SettingsPermissionsActivity
import com.dratara.survey.cam.ui.viewmodel.IntroViewModel

import core.ProceedClickListener

import dagger.hilt.android.AndroidEntryPoint

import handlers.IntroDialogClickListener
import handlers.IntroPermissionCallback

import util.PermissionUtils

@AndroidEntryPoint
class IntroPhotoFragment : Fragment() {

 companion object {
 const val initialFlag = 0
 }

 var binding: w_2? = null
 val viewModel: IntroViewModel by activityViewModels()

 /**
  * Both launchers are field initializers because the Activity Result API requires registration
  * before the fragment is created; they differ only in the number passed to
  * IntroPermissionCallback.
  */
 val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
 registerForActivityResult(
 ActivityResultContracts.RequestMultiplePermissions(),
 IntroPermissionCallback(this, 0),
 )

 val settingsPermissionLauncher: ActivityResultLauncher<Array<String>> =
 registerForActivityResult(
 ActivityResultContracts.RequestMultiplePermissions(),
 IntroPermissionCallback(this, 1),
 )

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
 super.onViewCreated(view, savedInstanceState)
 val sharedPreferences = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

 val sharedPreferences3 = PreferenceManager.getDefaultSharedPreferences(requireContext())
 (binding!!.c as TextView).movementMethod = LinkMovementMethod.getInstance()
 // Legacy-mode HTML parsing turns the resource's markup into spans, and SpannableString.valueOf
 // keeps those spans when the result is set as text.
 val textToSpan = HtmlCompat.fromHtml(
 getString(R.string.intro_text_1), HtmlCompat.FROM_HTML_MODE_LEGACY,
 )
 val styledText = SpannableString.valueOf(textToSpan)
 (binding!!.e as TextView).text = styledText

 viewLifecycleOwner.lifecycleScope.a {
 }

 (binding!!.g as Button).setOnClickListener(
 ProceedClickListener(sharedPreferences, this, sharedPreferences3),
 )
 }

 /**
  * Checks run in order: if every location permission is already granted, the main screen opens at
  * once. Otherwise, when PermissionUtils says a dedicated permissions screen is due, that activity
  * opens. Only if neither applies does the fragment ask itself, through a rationale dialog when
  * one should be shown, else straight through the system request.
  */
 fun requestLocationPermission() {
 val permissions = PermissionUtils.locationPermissions()
 if (PermissionUtils.hasPermissions(requireContext(), permissions)) {
 openMainActivity()
 } else if (PermissionUtils.shouldOpenPermissionsScreen(requireActivity(), permissions)) {
 openPermissionsActivity()
 } else {

 if (PermissionUtils.shouldShowLocationRationale(requireContext())) {
 AlertDialog.Builder(
 requireContext(),
 R.style.AlertDialog,
 )
 .setTitle(R.string.fine_location_rationale_title)
 .setMessage(R.string.fine_location_rationale_text)
 .setPositiveButton(R.string.ok, IntroDialogClickListener(this, 1))
 .create()
 .show()
 } else {
 locationPermissionLauncher.launch(PermissionUtils.locationPermissions())
 }
 }
 }

 /**
  * Finishing the host activity after starting the next one takes the intro off the back stack, so
  * Back from the new screen does not return here.
  */
 fun openMainActivity() {
 val mainActivityIntent = Intent(requireContext(), MainActivity::class.java)
 startActivity(mainActivityIntent)
 activity?.finish()
 }

 fun openSettingsPermissions() {
 val settingsPermissionsIntent = Intent(requireContext(), SettingsPermissionsActivity::class.java)
 settingsPermissionsIntent.putExtra(
 "media_permission_needed", false,
 )
 startActivity(settingsPermissionsIntent)
 activity?.finish()
 }

 fun openPermissionsActivity() {
 val permissionsIntent = Intent(requireContext(), PermissionsActivity::class.java)
 startActivity(permissionsIntent)
 activity?.finish()
 }

 /**
  * Before each lookup, id is set to the view being sought, so when a lookup returns null, id still
  * names the missing view; for example, a layout without proceed_button passes the first four
  * lookups and then throws a NullPointerException naming that id.
  */
 override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
 val view = inflater.inflate(R.layout.fragment_intro_photo, container, false)
 var id = R.id.accept_notices
 val acceptNotices = ViewBindings.findChildViewById<TextView>(view, id)
 if (acceptNotices != null) {
 id = R.id.imageView3
 val imageView3 = ViewBindings.findChildViewById<ImageView>(view, id)
 if (imageView3 != null) {
 id = R.id.intro_text_1
 val introText1 = ViewBindings.findChildViewById<TextView>(view, id)
 if (introText1 != null) {
 id = R.id.intro_text_2
 val introText2 = ViewBindings.findChildViewById<TextView>(view, id)
 if (introText2 != null) {
 id = R.id.proceed_button
 val proceedButton = ViewBindings.findChildViewById<Button>(view, id)
 if (proceedButton != null) {
 binding = w_2(view as ConstraintLayout, acceptNotices, imageView3, introText1, introText2, proceedButton, 3)
 return binding!!.d()
 }
 }
 }
 }
 }
 val missingId = view.resources.getResourceName(id)
 throw NullPointerException("Missing required view with ID: $missingId")
 }

 /**
  * The fragment can outlive its view, so dropping the binding here releases the hierarchy; any
  * binding!! access before the next onCreateView throws.
  */
 override fun onDestroyView() {
 super.onDestroyView()
 binding = null
 }
}
