package viewmodeltasks

import com.dratara.survey.cam.ui.viewmodel.UserInfoViewModel
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Follows the lists of the user-info form in the server's user_info.json (loaded by MainViewModel at
 * each start): "industries" (a list), "jobs" (for each industry its jobs; the entry "" is the list
 * for any other industry) and "organisation_sizes" (a list). The lists stay empty while the server
 * offers none.
 */
class UserInfoLoadTask(private val viewModel: UserInfoViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.serverFilesRepository.mapState.collect { files -> show(files[FILE]) }
    }

    private fun show(file: String?) {
        val json = try {
            JSONObject(file ?: return)
        } catch (e: Exception) {
            return
        }
        val jobs = json.optJSONObject("jobs")
        viewModel.jobOrganizations = jobs?.keys()?.asSequence()?.associateWith { strings(jobs.optJSONArray(it)) } ?: emptyMap()
        viewModel.organizationsState.value = strings(json.optJSONArray("organisation_sizes"))
        viewModel.industries.value = strings(json.optJSONArray("industries"))
        // The jobs of the industry already chosen, or of any other industry
        viewModel.updateUserInfo(viewModel.userInfoState.value, false, false)
    }

    private fun strings(array: JSONArray?): List<String> =
        if (array == null) emptyList() else List(array.length()) { array.optString(it) }

    companion object {
        const val FILE = "user_info.json"
    }
}
