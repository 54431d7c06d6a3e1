package ru.pelraro.miniapp

/**
 * The mini app that the app opens ("miniapps" of the remote configuration): [url] is shown as it is
 * when [isDirectUrl], otherwise resolved through the superapp API; null when the url type is unknown.
 */
data class MiniappConfig(
    val usage: MiniAppsCatalogUsage,
    val url: String,
    val isDirectUrl: Boolean?
) {
    val isEnabled: Boolean
        get() = usage != MiniAppsCatalogUsage.DISABLED

    /** The mini apps configured: the one at [url], if any. */
    val miniapps: List<String>
        get() = if (url.isEmpty()) emptyList() else listOf(url)
}

@Volatile
private var configuration = MiniappConfig(MiniAppsCatalogUsage.DISABLED, "", null)

/** The mini app settings of the configuration in effect; disabled until a configuration is built. */
val miniappConfiguration: MiniappConfig
    get() = configuration

/** Takes the mini app settings of a configuration being built as the ones in effect. */
fun validateMiniappConfig(config: MiniappConfig) {
    configuration = config
}
