package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Written in place of the base class that Hilt's processor generates for an `@AndroidEntryPoint`
 * fragment (R8 merged the partner fragments' bases into one, told apart by [kind]): as with Hilt, its
 * view models come from its activity's graph, here the activity's factory (in MainActivity, that of
 * `di.AppContainer`).
 */
abstract class BaseFragment(val kind: Int = 0) : Fragment() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        requireActivity().defaultViewModelProviderFactory
}
