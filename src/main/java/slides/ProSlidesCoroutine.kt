package slides

import androidx.lifecycle.ViewModelProvider
import com.dratara.survey.cam.ui.fragment.proIntro.ProSlidesContainerFragment
import com.dratara.survey.cam.ui.viewmodel.ProPaymentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The slides' job while their view lives: bring the Pro state up to date from the store, so that
 * the payment slide shows Pro as activated where the account already holds the subscription.
 */
class ProSlidesCoroutine(private val fragment: ProSlidesContainerFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            ViewModelProvider(fragment.requireActivity())[ProPaymentViewModel::class.java]
        }.refresh()
    }
}
