package models

/**
 * What the app knows of its user: the account, the Pro state, the company and the usage profile
 * from the user-info form. Every field is optional; a null field means "not known". The form's
 * fields are plain Java fields (UserInfoViewModel clears them in place).
 */
data class UserInfo(
    var uid: String? = null,
    var displayName: String? = null,
    var email: String? = null,
    var pro: Boolean? = null,
    var companyName: String? = null,
    @JvmField var industry: String? = null,
    var industryOther: String? = null,
    @JvmField var job: String? = null,
    @JvmField var jobOther: String? = null,
    @JvmField var organization: String? = null,
    @JvmField var organizationOther: String? = null,
    var noWorkUsageReason: String? = null,
    var noWorkUsageReasonOther: String? = null,
)
