/*
 * Maps the clipboard-suggestions section into a NewMailClipboardConfig. TTL and expiry values are
 * converted to Int, and each keyboard whitelist entry is compiled into a regular-expression
 * Pattern.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONewMailClipboardMapper : DTOMapper<DTOConfiguration.Config.SuggestsFromClipboard, Configuration.NewMailClipboardConfig> {

    /**
     * An entry with invalid regex syntax returns null instead of throwing, which lets the caller
     * drop it.
     */
    private fun compilePattern(pattern: String): Pattern? {
        return try {
            Pattern.compile(pattern)
        } catch (e: PatternSyntaxException) {
            null
        }
    }

    /**
     * The arguments are positional, and the email TTL comes before the text TTL, the reverse of
     * the order of the two flags before them. mapNotNullTo skips entries that failed to compile,
     * so a whitelist of "a.*" and "(" yields one pattern.
     */
    override fun map(from: DTOConfiguration.Config.SuggestsFromClipboard): Configuration.NewMailClipboardConfig = from.run {
            Configuration.NewMailClipboardConfig(
                    newMailSuggests.isEnabledForText,
                    newMailSuggests.isEnabledForEmail,
                    newMailSuggests.emailSuggestTtlInSeconds.toInt(),
                    newMailSuggests.textSuggestTtlInSeconds.toInt(),
                    newMailSuggests.clipboardExpiryTime.toInt(),
                    newMailSuggests.keyboardsWhiteList.mapNotNullTo(mutableListOf(),
                            this@DTONewMailClipboardMapper::compilePattern)
            )
    }
}
