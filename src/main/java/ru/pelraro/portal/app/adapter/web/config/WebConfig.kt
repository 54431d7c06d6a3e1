package ru.pelraro.portal.app.adapter.web.config

/**
 * How a web portal app shows its pages: the page its web view starts from ([rootPagePath], none by
 * default) and whether that page is drawn over the portal's background.
 */
data class WebConfig(
    val rootPagePath: String? = null,
    val isRootPageTransparent: Boolean = false
)
