/*
 * Builds the promo highlight info from the highlights section. map delegates to mapEntity, which
 * splits the settings item name into a section and a key and copies the feature name and the three
 * highlight flags.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPromoHighlightMapper : DTOMapper<DTOConfiguration.Config.Highlights, Configuration.PromoHighlightInfo> {

    override fun map(from: DTOConfiguration.Config.Highlights): Configuration.PromoHighlightInfo = mapEntity(from)

    /** The settings item is named "section/key"; an empty name highlights no item. */
    fun mapEntity(from: DTOConfiguration.Config.Highlights): Configuration.PromoHighlightInfo {
        val item = from.highlightSettingsItem
        val settingsItem = if (item.isEmpty()) {
            null
        } else {
            // The name is split at its first slash, so "mail/sound" gives "mail" and "sound", and
            // "a/b/c" gives "a" and "b/c". With no slash both parts are the whole text, so "mail"
            // gives "mail" and "mail".
            Configuration.PromoHighlightInfo.SettingsItem(item.substringBefore('/'), item.substringAfter('/'))
        }
        return Configuration.PromoHighlightInfo(
            from.featureName,
            settingsItem,
            from.isHighlightToolbarCounter,
            from.isHighlightSettingsButton,
            from.isGoStraightToHighlightedItem
        )
    }
}
