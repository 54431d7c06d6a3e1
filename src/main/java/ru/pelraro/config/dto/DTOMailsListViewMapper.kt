/*
 * Maps the mails-list view DTO to a MailsListViewConfig by upper-casing two strategy strings and
 * resolving each one with valueOf.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.ForceAvatarsAndSnippetsStrategy
import ru.pelraro.config.MailsListViewConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListViewMapper : DTOMapper<DTOConfiguration.Config.MailsListView, MailsListViewConfig> {

    override fun map(from: DTOConfiguration.Config.MailsListView): MailsListViewConfig {
        // valueOf throws IllegalArgumentException when no ForceAvatarsAndSnippetsStrategy constant
        // has that name, so an unknown value is not defaulted here. The snippet strategy is passed
        // first and the avatar strategy second.
        return MailsListViewConfig(
            ForceAvatarsAndSnippetsStrategy.valueOf(from.forceHideSnippetSettings.uppercase()),
            ForceAvatarsAndSnippetsStrategy.valueOf(from.forceHideAvatarSettings.uppercase())
        )
    }
}
