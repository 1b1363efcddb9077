package common

import adapters.CoordinateSystemAdapter
import com.dratara.survey.cam.ui.fragment.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Keeps the coordinate-system spinner in step with the Pro state (SettingsViewModel.isLoading):
 * the adapter gets each new state and redraws, and the spinner shows the stored system.
 */
class LoadCoordinateSystems(
    private val fragment: SettingsFragment,
    private val adapter: CoordinateSystemAdapter,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.isLoading.collect {
            adapter.isPro = it
            adapter.notifyDataSetChanged()
            fragment.syncCoordinateSpinner()
        }
    }
}
