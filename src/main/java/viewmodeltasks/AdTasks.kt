/*
 * Three suspend function objects, each holding one view model, read its serverFilesRepository and
 * collect mapState, so every new map of files becomes a fresh uiState value through
 * PartnerContent: the banner, the partner page or the intro page. The invoke call stays suspended
 * in collect for as long as mapState keeps emitting.
 */
package viewmodeltasks

import ads.PartnerContent
import com.dratara.survey.cam.ui.viewmodel.AdBannerViewModel
import com.dratara.survey.cam.ui.viewmodel.AdIntroViewModel
import com.dratara.survey.cam.ui.viewmodel.AdPartnerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutines the partner-content view models launch on their scope: each follows the server's
// files (loaded by MainViewModel at each start) into uiState, null while the server offers none.

class AdBannerLoadTask(private val viewModel: AdBannerViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.serverFilesRepository
        repository.mapState.collect { viewModel.uiState.value = PartnerContent.banner(repository, it) }
    }
}

class AdPartnerLoadTask(private val viewModel: AdPartnerViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.serverFilesRepository
        // The partner page and the intro page share PartnerContent.page and differ only in the key
        // constant passed with the repository and the map.
        repository.mapState.collect { viewModel.uiState.value = PartnerContent.page(repository, it, PartnerContent.PAGE) }
    }
}

class AdIntroLoadTask(private val viewModel: AdIntroViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.serverFilesRepository
        repository.mapState.collect { viewModel.uiState.value = PartnerContent.page(repository, it, PartnerContent.INTRO) }
    }
}
