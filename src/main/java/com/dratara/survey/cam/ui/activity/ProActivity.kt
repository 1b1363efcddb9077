package com.dratara.survey.cam.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.di.AppContainer
import config.BuildFlags

/**
 * Hosts the Pro screens (res/xml/pro_navigation.xml); the extra START_FRAGMENT names the layout of
 * the screen to show first. Without one it shows the payment page.
 */
class ProActivity : AppCompatActivity() {
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.pro_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuildFlags.layoutVariant = intent.getIntExtra("START_FRAGMENT", R.layout.fragment_pro_payment_photo)
        setContentView(R.layout.activity_pro)
        // The slides and the plan switch, which take payment themselves, start the graph; the
        // intro and the feature pages go on top of the payment page, where their price button leads.
        val graph = navController.navInflater.inflate(R.xml.pro_navigation)
        when (BuildFlags.layoutVariant) {
            R.layout.fragment_compare_versions -> graph.startDestination = R.id.proSlidesContainerFragment
            R.layout.fragment_pro_switch -> graph.startDestination = R.id.proSwitchFragment
        }
        navController.graph = graph
        if (savedInstanceState != null) return
        when (BuildFlags.layoutVariant) {
            R.layout.fragment_pro_is_here, R.layout.fragment_pro_intro -> navController.navigate(R.id.introFragment)
            R.layout.fragment_pro_coordinate_systems, R.layout.fragment_pro_editor, R.layout.fragment_pro_grid_gallery,
            R.layout.fragment_pro_pdf_creator, R.layout.fragment_pro_project_manager -> navController.navigate(R.id.featureFragment)
        }
    }

    /** The Pro screens' view models get their repositories from [AppContainer]. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.viewModelFactory(application)

    /** The purchase state says paid: shows the Pro-activated screen (once). */
    fun onProAvailable() {
        if (navController.currentDestination?.id != R.id.proActivatedFragment) navController.navigate(R.id.proActivatedFragment)
    }
}
