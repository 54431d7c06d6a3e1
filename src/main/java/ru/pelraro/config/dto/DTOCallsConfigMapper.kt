package ru.pelraro.config.dto

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCallsConfigMapper : DTOMapper<DTOConfiguration.Config.Calls, CallsConfig> {

    /** Calls are offered when a call link may be made; p2p covers receiving one-to-one calls. */
    override fun map(from: DTOConfiguration.Config.Calls): CallsConfig =
        CallsConfig(
            from.isLinkEnabled,
            from.isPopupEnabled,
            from.isAccountMenuEnabled,
            from.isP2pEnabled,
            from.isP2pOutgoingEnabled
        )
}
