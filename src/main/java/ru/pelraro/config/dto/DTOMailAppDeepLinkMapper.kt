/*
 * Builds the app's deep link matchers from the configuration's list and keeps the input order.
 * Each entry yields a compiled Pattern together with its scheme, path, host and params.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration.MailAppDeepLink
import ru.pelraro.mailapp.DTOConfiguration.Config.MailAppDeepLink as DTOMailAppDeepLink
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOMailAppDeepLinkMapper", logLevel = Level.D)
internal class DTOMailAppDeepLinkMapper : DTOMapper<List<DTOMailAppDeepLink>, List<MailAppDeepLink>> {

    companion object {
        private val log: Log = Log.getLog(DTOMailAppDeepLinkMapper::class.java)
    }

    /**
     * Compiles each link's pattern; a link whose pattern does not compile is logged and left out.
     * Empty strings stand for "not set".
     */
    override fun map(from: List<DTOMailAppDeepLink>): List<MailAppDeepLink> = from.mapNotNull {
        // Pattern.compile runs before the object is built, so a bad pattern throws first. Only
        // PatternSyntaxException is caught here, and any other exception propagates out of map.
        try {
            MailAppDeepLink(
                Pattern.compile(it.pattern),
                it.scheme.ifEmpty { null },
                it.path.ifEmpty { null },
                it.hostName.ifEmpty { null },
                it.params
            )
        } catch (pse: PatternSyntaxException) {
            log.e("Parsing deep link pattern failed!", pse)
            // mapNotNull drops this null. For example, with the patterns "a+" and "(", only the
            // link for "a+" is returned.
            null
        }
    }
}
