package com.dratara.survey.cam.ui.viewmodel

import androidx.lifecycle.ViewModel
import billing.BillingRepository
import data.LocalRepository
import kotlinx.coroutines.flow.StateFlow

/** The Pro intro and feature pages' state, shared by the pages of one ProActivity. */
class ProViewModel(private val billing: BillingRepository, localRepository: LocalRepository) : ViewModel() {
    /** Whether the feature page still shows its discovery hint: once while this view model lives. */
    var shouldShowDiscovery = true

    /** Whether Pro is active, which opens the Pro features (and coordinate systems) to the user. */
    val isEligible: StateFlow<Boolean> = localRepository.proState

    /** Brings the Pro state up to date from the store. */
    suspend fun refresh() {
        billing.refreshPurchases()
    }
}
