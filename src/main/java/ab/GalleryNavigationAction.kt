package ab

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dratara.survey.cam.R
import com.dratara.survey.cam.utils.dataclass.UriListBundle

/** Safe Args' action from the gallery to the PDF report, with the picked photos. */
data class GalleryNavigationAction(val uriListBundle: UriListBundle) : NavDirections {
    override fun getActionId(): Int = R.id.action_galleryFragment_to_pdfFragment

    override fun getArguments(): Bundle = Bundle().apply { putParcelable("uriListBundle", uriListBundle) }
}
