package providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The factory producer a fragment hands to `viewModels()`: its own default factory, which in
 * MainActivity's screens is that of `di.AppContainer`. Kind 14 is the PDF report's.
 */
class OwnerSupplier(private val fragment: Fragment, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.defaultViewModelProviderFactory
}
