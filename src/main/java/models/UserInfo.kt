package models

/**
 * What the app knows of its user: the account, the Pro state, the company and the usage profile
 * from the user-info form. Every field is optional; a null field means "not known".
 */
data class UserInfo(
    var uid: String? = null,
    var displayName: String? = null,
    var email: String? = null,
    var pro: Boolean? = null,
    var companyName: String? = null,
    var industry: String? = null,
    var industryOther: String? = null,
    var job: String? = null,
    var jobOther: String? = null,
    var organization: String? = null,
    var organizationOther: String? = null,
    var noWorkUsageReason: String? = null,
    var noWorkUsageReasonOther: String? = null,
)
