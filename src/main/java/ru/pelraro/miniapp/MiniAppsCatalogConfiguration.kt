package ru.pelraro.miniapp

/**
 * Who sees the mini apps catalog in the "more" tab ("miniapps_catalog_in_more_tab_usage" of the
 * remote configuration). A value the app does not know counts as [DISABLED].
 */
enum class MiniAppsCatalogUsage {
    DISABLED,
    ENABLED_FOR_ALL_USERS,
    ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS;

    companion object {
        fun from(value: String?): MiniAppsCatalogUsage =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: DISABLED
    }
}

data class MiniAppsCatalogConfig(val usage: MiniAppsCatalogUsage)

@Volatile
private var catalogConfiguration = MiniAppsCatalogConfig(MiniAppsCatalogUsage.DISABLED)

/** The catalog settings of the configuration in effect; disabled until a configuration is built. */
val miniAppsCatalogConfiguration: MiniAppsCatalogConfig
    get() = catalogConfiguration

/** Takes the catalog settings of a configuration being built as the ones in effect. */
fun validateMiniAppsCatalogConfig(config: MiniAppsCatalogConfig) {
    catalogConfiguration = config
}
