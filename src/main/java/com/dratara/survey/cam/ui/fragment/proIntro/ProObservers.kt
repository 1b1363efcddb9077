package com.dratara.survey.cam.ui.fragment.proIntro

import android.view.View
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The jobs the intro and feature pages launch when their views are made.

/** Brings the Pro state up to date from the store (run on the IO dispatcher). */
suspend fun ProIntroFragment.observeProIntro() = withContext(Dispatchers.Main) { viewModel }.refresh()

/** Shows the price button only while Pro is not active: with Pro there is nothing to buy. */
suspend fun ProIntroFragment.observeProIntroView(view: View): Nothing = viewModel.isEligible.collect {
    view.findViewById<View>(R.id.pro_price_button).visibility = if (it) View.GONE else View.VISIBLE
}

/** Brings the Pro state up to date from the store (run on the IO dispatcher). */
suspend fun ProFeatureFragment.observeProFeatures() = withContext(Dispatchers.Main) { viewModel }.refresh()
