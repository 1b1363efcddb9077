package viewmodeltasks

import com.dratara.survey.cam.di.AppContainer
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutines MainViewModel launches on its scope.

/** Keeps the view model's Pro state (`isOnline`) in step with the one the purchases report. */
class MainObserveTask(private val viewModel: MainViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.localRepository.proState.collect { viewModel.isOnline.value = it }
    }
}

/** Follows the signed-in account into `syncState` (its uid, or null while signed out). */
class MainRefreshTask(private val viewModel: MainViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userRepository.authState.collect { viewModel.syncState.value = it?.uid }
    }
}

/**
 * Loads the server's files (partner content, the user-info form's lists) and asks the store for the
 * purchases at start, so that both are known without their screens.
 */
class MainStartupTask(private val viewModel: MainViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.serverFilesRepository.load()
        AppContainer.billingRepository.refreshPurchases()
        viewModel.filterState.pro = viewModel.localRepository.proState.value
    }
}

/** Sends the merged user info; `refresh` sends it even when it did not change. */
class MainUpdateUserInfoTask(
    private val viewModel: MainViewModel,
    private val refresh: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userRepository.updateUserInfo(viewModel.filterState, refresh)
    }
}
