package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.logic.content.DataManager

/**
 * The calls data over the mail data manager, with the calls configuration read when it was made.
 */
class CallsDataRepositoryImpl(
    private val dataManager: DataManager,
    private val authProvider: CallsAuthProvider,
    private val config: CallsConfig
) : CallsDataRepository
