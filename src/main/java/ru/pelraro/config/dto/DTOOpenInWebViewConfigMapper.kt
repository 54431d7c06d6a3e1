/*
 * Builds the web view config from its two flags and compiles each url text, in order, to a
 * Pattern. A text that fails to compile throws PatternSyntaxException out of map.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import java.util.regex.Pattern

class DTOOpenInWebViewConfigMapper : DTOMapper<DTOConfiguration.Config.OpenInWebview, Configuration.OpenInWebViewConfig> {

    override fun map(from: DTOConfiguration.Config.OpenInWebview): Configuration.OpenInWebViewConfig =
        Configuration.OpenInWebViewConfig(from.isEnabled, from.isCheckCert, from.urls.map { Pattern.compile(it) })
}
