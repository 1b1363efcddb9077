package viewmodeltasks

import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutines SettingsViewModel launches on its scope.

/** Starts the settings' Pro flag (`isLoading`) with the Pro state the app holds. */
class SettingsLoadTask(private val viewModel: SettingsViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.value = viewModel.localRepository.proState.value
    }
}

/** Keeps the settings' Pro flag in step with the Pro state the purchases report. */
class SettingsCollectTask(private val viewModel: SettingsViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.localRepository.proState.collect { viewModel.isLoading.value = it }
    }
}
