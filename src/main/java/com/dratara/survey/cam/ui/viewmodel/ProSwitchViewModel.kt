package com.dratara.survey.cam.ui.viewmodel

import billing.BillingRepository
import data.LocalRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

/** The plan-switch page's state: the payment page's, with the plan the subscription is on. */
class ProSwitchViewModel(billing: BillingRepository, localRepository: LocalRepository) :
    ProPaymentViewModel(billing, localRepository) {
    /** The plan the subscription is on: monthly (true), yearly (false), null where unknown or none. */
    val planState: Flow<Boolean?> = billing.subscription.map { it?.monthly }

    /** Asks for the page to close. */
    val close = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
