package adapters

/** The screen that hosts a settings selection list (SettingsFragment for its coordinate systems). */
interface SettingsSelectionHandler
