package data

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import models.UserInfo

/**
 * The user's account (Firebase Auth) and what the app sends about the user: the profile of the
 * user-info form as analytics user properties, and the usage data as an analytics event. Analytics
 * drops both while the user has not consented to it.
 */
class UserRepository(val auth: FirebaseAuth, private val analytics: FirebaseAnalytics) {
    val authState: Flow<FirebaseUser?> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser) }
        auth.addAuthStateListener(listener)
        awaitClose { auth.removeAuthStateListener(listener) }
    }

    suspend fun signInAnonymously() {
        auth.signInAnonymously().await()
    }

    private var sentUserInfo: UserInfo? = null

    /** Sends the user info when it changed since the last send, or always with [force]. */
    fun updateUserInfo(info: UserInfo, force: Boolean) {
        if (!force && info == sentUserInfo) return
        sentUserInfo = info.copy()
        analytics.setUserProperty("industry", info.industryOther ?: info.industry)
        analytics.setUserProperty("job_position", info.jobOther ?: info.job)
        analytics.setUserProperty("organisation_size", info.organizationOther ?: info.organization)
        analytics.setUserProperty("pro", info.pro?.toString())
    }

    fun sendUsageData(usageData: Bundle) {
        analytics.logEvent("usage_data", usageData)
    }
}
