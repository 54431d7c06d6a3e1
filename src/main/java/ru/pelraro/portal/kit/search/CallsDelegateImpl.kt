package ru.pelraro.portal.kit.search

import android.app.Application
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.config.search.CallsDelegate

/** Starts calls from the portal's search through the mail application's calls screen. */
internal class CallsDelegateImpl(
    private val app: Application,
    private val dataManager: CommonDataManager,
    private val callsConfig: CallsConfig
) : CallsDelegate
