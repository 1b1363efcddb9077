/*
 * Keeps one instance of each repository for the whole process, each created lazily on first
 * access. It also builds the ViewModelProvider.Factory that passes those shared instances into
 * each view model's constructor. viewModelFactory must run before any repository that needs a
 * context is touched, because those lazy initializers read the application field it sets. The
 * billing client and update manager makers are vars, so code can swap them before first use.
 */
package com.dratara.survey.cam.di

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import billing.BillingRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dratara.survey.cam.ui.viewmodel.AdBannerViewModel
import com.dratara.survey.cam.ui.viewmodel.AdIntroViewModel
import com.dratara.survey.cam.ui.viewmodel.AdPartnerViewModel
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.ui.viewmodel.PaymentViewModel
import com.dratara.survey.cam.ui.viewmodel.ProPaymentViewModel
import com.dratara.survey.cam.ui.viewmodel.ProSwitchViewModel
import com.dratara.survey.cam.ui.viewmodel.ProViewModel
import com.dratara.survey.cam.ui.viewmodel.ProjectManagerViewModel
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import com.dratara.survey.cam.ui.viewmodel.UserInfoViewModel
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import data.LocalRepository
import data.PhotoRepository
import data.ServerFilesRepository
import data.UserRepository
import repositories.CoordinateRepository
import repositories.ProjectRepository

/**
 * Written in place of the object graph that Hilt's processor would generate: one instance of each
 * repository for the process, and the factory that gives the view models their repositories.
 */
object AppContainer {
    /**
     * Set only by viewModelFactory; reading a context-needing repository earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Each lazy runs once, under Kotlin's default synchronized mode, so all view models share the
     * same instance. The server files, project and photo repositories do not read application.
     */
    val localRepository by lazy { LocalRepository(application) }
    val userRepository by lazy { UserRepository(FirebaseAuth.getInstance(), FirebaseAnalytics.getInstance(application)) }
    val coordinateRepository by lazy { CoordinateRepository(application) }
    val serverFilesRepository by lazy { ServerFilesRepository() }
    val projectRepository by lazy { ProjectRepository() }
    val photoRepository by lazy { PhotoRepository() }
    /**
     * The lambda reads the billingClient property each time it is called, not when the repository
     * is made. A replacement assigned later therefore still applies to later calls.
     */
    val billingRepository by lazy { BillingRepository(application, localRepository) { context, listener -> billingClient(context, listener) } }

    /** Makes the Play Billing client the store talks to (a test may put in its own). */
    var billingClient: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context).setListener(listener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    }

    /** Makes Play's in-app update manager that MainActivity asks (a test may put in its own). */
    var appUpdateManager: (Context) -> AppUpdateManager = { context -> AppUpdateManagerFactory.create(context) }

    fun viewModelFactory(application: Application): ViewModelProvider.Factory {
        // Each call overwrites the application, but repositories already created keep the one they
        // read at first access.
        this.application = application
        return object : ViewModelProvider.Factory {
            /**
             * The unchecked cast holds because each branch builds the very class it matched, and
             * the fallback factory already returns T.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                MainViewModel::class.java ->
                    MainViewModel(localRepository, userRepository, coordinateRepository, serverFilesRepository)
                ProjectManagerViewModel::class.java ->
                    ProjectManagerViewModel(application, projectRepository, localRepository)
                CameraViewModel::class.java ->
                    CameraViewModel(application, projectRepository, localRepository, photoRepository, userRepository, serverFilesRepository)
                SettingsViewModel::class.java ->
                    SettingsViewModel(application, localRepository, coordinateRepository)
                // ProViewModel, PaymentViewModel, ProPaymentViewModel and ProSwitchViewModel all
                // get the same billingRepository and localRepository. State one of them changes in
                // those repositories is therefore what the others see.
                ProViewModel::class.java -> ProViewModel(billingRepository, localRepository)
                PaymentViewModel::class.java -> PaymentViewModel(application, localRepository, billingRepository)
                ProPaymentViewModel::class.java -> ProPaymentViewModel(billingRepository, localRepository)
                ProSwitchViewModel::class.java -> ProSwitchViewModel(billingRepository, localRepository)
                AdBannerViewModel::class.java -> AdBannerViewModel(serverFilesRepository)
                AdIntroViewModel::class.java -> AdIntroViewModel(serverFilesRepository)
                AdPartnerViewModel::class.java -> AdPartnerViewModel(serverFilesRepository)
                UserInfoViewModel::class.java -> UserInfoViewModel(application, userRepository, serverFilesRepository)
                else -> ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(modelClass)
            } as T
        }
    }
}
