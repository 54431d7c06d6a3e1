package ru.pelraro.ui.fragments.settings;

/**
 * How notifications behave in the do-not-disturb hours, stored by name under
 * "prefs_key_push_disturb_mode". SILENT, the default, shows them without sound.
 */
public enum PushDisturbMode {
    SILENT
}
