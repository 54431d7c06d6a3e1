package ru.pelraro.config.dto

/**
 * The sources a configuration is merged from, each stored in its own file. Configurations are
 * merged in ascending [priority], so the local settings override what the server sent.
 */
enum class ConfigurationType(val fileName: String, val priority: Int, val isDownloadable: Boolean) {
    OMICRON("omicron_configuration.json", 0, true),
    SETTINGS("settings_configuration.json", 1, false)
}
