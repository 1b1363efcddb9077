/*
 * Combines two UserInfo records field by field, keeping the update's value wherever it is non-null
 * and the current one otherwise.
 */
package userinfo

import models.UserInfo

/** Merges user info: each field of the update that is set wins over the one already held. */
object UserInfoMerger {
    /**
     * A null field in the update keeps the current value, so no field can be set back to null
     * through a merge; when both are null the result is null. For example, an update with pro =
     * true and email = null over a current email gives pro true and the current email.
     */
    @JvmStatic
    fun merge(update: UserInfo, current: UserInfo): UserInfo = UserInfo(
        uid = update.uid ?: current.uid,
        displayName = update.displayName ?: current.displayName,
        email = update.email ?: current.email,
        pro = update.pro ?: current.pro,
        companyName = update.companyName ?: current.companyName,
        industry = update.industry ?: current.industry,
        industryOther = update.industryOther ?: current.industryOther,
        job = update.job ?: current.job,
        jobOther = update.jobOther ?: current.jobOther,
        organization = update.organization ?: current.organization,
        organizationOther = update.organizationOther ?: current.organizationOther,
        noWorkUsageReason = update.noWorkUsageReason ?: current.noWorkUsageReason,
        noWorkUsageReasonOther = update.noWorkUsageReasonOther ?: current.noWorkUsageReasonOther,
    )
}
