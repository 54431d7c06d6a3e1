/*
 * Turns the server's account settings entries into the configuration's account settings items, one
 * item per entry, in the same order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountSettingsMapper :
    DTOMapper<List<DTOConfiguration.Config.AccountSettings>, MutableList<Configuration.AccountSettingsItem>> {

    override fun map(from: List<DTOConfiguration.Config.AccountSettings>): MutableList<Configuration.AccountSettingsItem> =
        from.mapTo(ArrayList()) {
            // The id is uppercased and looked up by constant name, so "mail" becomes MAIL; an id
            // with no matching constant makes valueOf throw IllegalArgumentException. Each item
            // gets a new DTOPatternMapper for its pattern.
            Configuration.AccountSettingsItem(Configuration.AccountSettingsItem.Type.valueOf(it.id.uppercase()), it.url, DTOPatternMapper().mapEntity(it.pattern))
        }
}
