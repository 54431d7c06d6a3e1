package ru.pelraro.setup

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.config.MarusiaHostResolver

/** The voice assistant's view of the mail application: its portal state and configuration. */
internal class MarusiaHostResolverImpl(
    private val context: Context,
    private val portalManager: PortalManager,
    private val configuration: Configuration
) : MarusiaHostResolver
