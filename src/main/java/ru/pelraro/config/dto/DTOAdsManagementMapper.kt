/*
 * Reads the allowed ads management mode from the top level of the server configuration; map only
 * hands the work to mapEntity.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAdsManagementMapper : DTOMapper<DTOConfiguration.Config, Configuration.AdsManagement> {

    override fun map(from: DTOConfiguration.Config): Configuration.AdsManagement = mapEntity(from)

    /**
     * The name is uppercased and matched against the constant names; a name with no matching
     * constant throws IllegalArgumentException.
     */
    fun mapEntity(from: DTOConfiguration.Config): Configuration.AdsManagement =
        Configuration.AdsManagement.valueOf(from.allowedAdsManagement.uppercase())
}
