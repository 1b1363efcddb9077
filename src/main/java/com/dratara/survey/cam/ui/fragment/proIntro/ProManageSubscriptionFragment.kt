/*
 * Shows the subscription management screen: usage counters read from the "surveycam" preferences,
 * the current subscription's billing text, and buttons that open the Play Store subscription page
 * or the purchase flow. Views are reached through a binding that exists only between onCreateView
 * and onDestroyView. Subscription updates come from the activity-scoped SettingsViewModel flow,
 * collected while the view lifecycle is at least started. Each update rewrites the invoice text
 * and shows the switch button unless the product already equals MONTHLY_OR_YEARLY.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import billing.MONTHLY_OR_YEARLY
import billing.openPlayStorePurchaseScreen
import billing.subscription
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentProManageBinding
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest

class ProManageSubscriptionFragment : Fragment() {

    private val viewModel: SettingsViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after it is
     * gone; the !! uses count on running inside that window.
     */
    private var binding: FragmentProManageBinding? = null

    companion object {
        const val initialValue = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the action bar's home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_pro_manage, container, false)
        binding = FragmentProManageBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Up navigates the NavController; returning false even after handling it leaves the item
     * unconsumed, so other handlers still see it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {

                findNavController().navigateUp()
                return false
            }
        }

        return false
    }

    override fun onResume() {
        super.onResume()

        // Hosted by the settings or the Pro screens (the feature page's details); both are AppCompat activities.
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = getString(R.string.manage_subscription)
        (activity as AppCompatActivity).supportActionBar?.setCustomView(null)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Makes the links in the HTML invoice text clickable.
        binding!!.invoiceText.movementMethod = LinkMovementMethod.getInstance()


        val pref = requireContext().getSharedPreferences(
            "surveycam",
            Context.MODE_PRIVATE
        )

        val pdfCreatedCounter = pref.getLong("pdf_report_created_counter", 0)

        val editorProOpen = pref.getLong("project_manager_fragment_open_counter", 0)

        val galleryOFragmentOpen = pref.getLong("gallery_fragment_open_counter", 0)

        val noAdsOpened = pref.getLong("app_opened_with_no_ads_counter", 0)

        val edited = pref.getLong("photo_edited_overwrite_counter", 0)

        val copies = pref.getLong("photo_edited_copy_counter", 0)

        val proCordinate =
            pref.getLong("photo_with_pro_coordinate_system_counter", 0)

        val minutesOpen = pref.getLong("seconds_app_opencounter", 0) / 60

        // Usage numbers are only shown once one of the counters is above the limit
        val limit = 100L
        // Edits and copies are summed before the check. For example, edited 60 and copies 50 give
        // 110, above 100, so the detailed text is shown even though each alone is under the limit.
        // A counter at exactly 100 still counts as under.
        val allCounterUnder = limit >= editorProOpen &&
                limit >= pdfCreatedCounter &&
                limit >= galleryOFragmentOpen &&
                limit >= (edited + copies) &&
                limit >= proCordinate &&
                limit >= noAdsOpened


        val featureText: CharSequence = if (allCounterUnder) {
            getString(R.string.pro_intro_features_short)
        } else {
            // The counters fill the format arguments in this order, which has to match the
            // string's placeholders; flag 0 is HtmlCompat's legacy mode.
            HtmlCompat.fromHtml(
                getString(
                    R.string.pro_intro_features_with_data,
                    editorProOpen,
                    pdfCreatedCounter,
                    edited + copies,
                    galleryOFragmentOpen,
                    proCordinate,
                    noAdsOpened
                ),
                0
            )
        }

        binding!!.features.text = featureText

        // Opens the Play Store subscriptions page with ACTION_VIEW.
        binding!!.manageButton.setOnClickListener {
            val subscriptionUrl =
                "https://play.google.com/store/account/subscriptions"
            val intent = Intent(Intent.ACTION_VIEW, subscriptionUrl.toUri())
            requireContext().startActivity(intent)

        }
        binding!!.switchButton.setOnClickListener {
            viewModel.openPlayStorePurchaseScreen(
                requireContext(),
                productId = MONTHLY_OR_YEARLY
            )
        }


        // collectLatest drops work on an older emission when a newer one arrives; binding is used
        // through ?. because the view may already be gone.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.subscription.collectLatest { subscription ->
                val invoiceText = subscription?.let {
                    if (it.renewDate != null) {
                        if (it.experationDate == null) {
                            requireContext().getString(
                                R.string.pro_manage_payment_admin,
                                it.renewDate.displayDate(),
                                it.nextPayment?.formatPrice(
                                    decimal = it.priceAmountMicros,
                                    currency = it.priceCurrencyCode
                                ) ?: 0.0.formatPrice(it.priceCurrencyCode)
                            )
                        } else {
                            requireContext().getString(
                                R.string.pro_manage_expiration_user,
                                it.experationDate
                            )
                        }
                    } else requireContext().getString(
                        R.string.pro_manage_no_data
                    )
                } ?: requireContext().getString(
                    R.string.pro_manage_no_data
                )

                binding?.invoiceText?.text = invoiceText.toHtmlCompat()


                // Hides the switch offer only when the current product is already
                // MONTHLY_OR_YEARLY; a null subscription leaves it visible.
                if (subscription?.productId == MONTHLY_OR_YEARLY) binding?.switchButton?.visibility =
                    View.GONE
                else binding?.switchButton?.visibility = View.VISIBLE
            }
        }


    }

}
