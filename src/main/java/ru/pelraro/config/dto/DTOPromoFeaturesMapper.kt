/*
 * Converts each promo feature entry into a PromoFeatureConfig, in input order, and collects them
 * into a new ArrayList.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPromoFeaturesMapper :
    DTOMapper<List<DTOConfiguration.Config.PromoFeatureConfig>, MutableList<Configuration.PromoFeatureConfig>> {

    /**
     * The location text is upper-cased to pick a Location constant, so an unknown location makes
     * valueOf throw IllegalArgumentException. Each condition is reduced to its value field.
     */
    override fun map(from: List<DTOConfiguration.Config.PromoFeatureConfig>): MutableList<Configuration.PromoFeatureConfig> =
        from.mapTo(ArrayList()) { promo ->
            Configuration.PromoFeatureConfig(
                promo.name,
                Configuration.PromoFeatureConfig.Location.valueOf(promo.location.uppercase()),
                promo.promotedViewId,
                promo.iconUrl,
                promo.isArrowEnabled,
                promo.conditions.map { it.value },
                promo.promoTextDynamicStringKey
            )
        }
}
