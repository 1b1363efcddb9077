package types

/** Whether a feature, such as a coordinate system, comes with the free app or with Pro. */
enum class LicenseType { FREE, PRO }
