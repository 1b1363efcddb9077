package settingsitems

/** The last entry of the settings' coordinate-system list: a prompt and the action it offers. */
data class ActionItem(val title: String, val action: String)
