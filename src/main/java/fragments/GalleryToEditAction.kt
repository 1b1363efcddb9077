package fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dratara.survey.cam.R
import com.dratara.survey.cam.utils.dataclass.UriListBundle

/** Safe Args' action from the grid of one group to the PDF report, with the picked photos. */
data class GalleryToEditAction(val uriListBundle: UriListBundle) : NavDirections {
    override fun getActionId(): Int = R.id.action_gallerySingleFragment_to_pdfFragment

    override fun getArguments(): Bundle = Bundle().apply { putParcelable("uriListBundle", uriListBundle) }
}
