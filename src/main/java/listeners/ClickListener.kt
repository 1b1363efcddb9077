package listeners

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Click listener of the screens that share it by kind: 7 = the editor settings' toolbar back
 * button, which returns to the photo editor that opened them.
 */
class ClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            7 -> fragment.parentFragmentManager.popBackStack()
        }
    }
}
