package tasks

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.ads.AdBannerFragment
import com.dratara.survey.cam.ui.fragment.ads.AdPartnerFragment
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

// The suspend blocks of the partner banner (over the camera, in MainActivity's container) and of the
// partner page (destination adPartnerFragment) that their fragments launch.

/** The analytics event of a partner impression; item_id tells the banner from the page. */
const val PARTNER_IMPRESSION = "partner_impression"

/** Whether the banner shows: the server offers one and ads are not turned off (MainViewModel.adEnabled). */
private fun bannerShown(fragment: AdBannerFragment): Flow<Boolean> {
    val mainViewModel = ViewModelProvider(fragment.requireActivity())[MainViewModel::class.java]
    return fragment.viewModel.uiState.combine(mainViewModel.adEnabled) { banner, enabled ->
        banner != null && enabled != false
    }.distinctUntilChanged()
}

/** Shows the banner's content as it loads; its button opens the partner page. */
suspend fun observeUiState(fragment: AdBannerFragment) {
    fragment.viewModel.uiState.collect { banner ->
        val binding = fragment.binding ?: return@collect
        if (banner == null) return@collect
        binding.headline.text = banner.headline
        binding.caption.text = banner.caption
        binding.button.text = banner.button
        binding.logo.setImageBitmap(banner.logo)
        binding.logo.visibility = if (banner.logo == null) View.GONE else View.VISIBLE
        banner.background?.let { binding.root.setBackgroundColor(it) }
        binding.button.setOnClickListener {
            val navController = Navigation.findNavController(fragment.requireActivity(), R.id.host_fragment)
            if (navController.currentDestination?.id != R.id.adPartnerFragment) {
                navController.navigate(R.id.adPartnerFragment)
            }
        }
    }
}

/** Shows or hides the banner as its content and the ads setting allow. */
suspend fun observeAdState(fragment: AdBannerFragment) {
    // The view models are looked up on the main thread; the flow is then followed from here
    withContext(Dispatchers.Main) { bannerShown(fragment) }.collect { shown ->
        withContext(Dispatchers.Main) {
            fragment.binding?.root?.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }
}

/** An impression starts whenever the resumed banner shows, and is over while it is hidden. */
suspend fun collectImpressions(fragment: AdBannerFragment) {
    bannerShown(fragment).collect { shown ->
        fragment.impressionStartTime = if (shown) System.currentTimeMillis() else null
    }
}

/** Sends one impression of the banner (its time on screen, the user's profile). */
suspend fun recordImpression(fragment: AdBannerFragment, parameters: Bundle) {
    Firebase.analytics.logEvent(PARTNER_IMPRESSION, Bundle(parameters))
}

/** Shows the page's content as it loads; the impression starts when it shows. */
suspend fun collectPartnerState(fragment: AdPartnerFragment) {
    fragment.viewModel.uiState.collect { page ->
        val binding = fragment.binding ?: return@collect
        if (page == null) return@collect
        binding.title.text = page.title
        binding.text.text = page.text
        binding.paidContentNotice.text = page.paidContentNotice
        binding.promoPhoto.setImageBitmap(page.photo)
        binding.promoPhoto.visibility = if (page.photo == null) View.GONE else View.VISIBLE
        page.background?.let { background ->
            binding.root.setBackgroundColor(background)
            // Dark text on a light background, light text on a dark one
            val textColour = if (fragment.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE
            binding.title.setTextColor(textColour)
            binding.text.setTextColor(textColour)
            binding.paidContentNotice.setTextColor(textColour)
        }
        binding.firstButton.text = page.firstButton
        binding.firstButton.setOnClickListener {
            page.link?.let { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            fragment.popSelfIfCurrent()
        }
        binding.secondButton.text = page.secondButton
        binding.secondButton.setOnClickListener { fragment.popSelfIfCurrent() }
        if (!fragment.started) {
            fragment.started = true
            fragment.impressionStartTime = System.currentTimeMillis()
        }
    }
}

/** Sends the page's one impression (its time on screen, the user's profile). */
suspend fun recordPartnerImpression(fragment: AdPartnerFragment, parameters: Bundle) {
    Firebase.analytics.logEvent(PARTNER_IMPRESSION, Bundle(parameters))
}
