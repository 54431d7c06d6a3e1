package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.logic.content.DataManager

/**
 * The calls backend over the mail data manager, authorized by the calls auth provider; the old
 * join scheme (CallsRepositoryOldSchemeImpl) extends it.
 */
open class CallsRepositoryImpl(
    private val dataManager: DataManager?,
    private val authProvider: CallsAuthProvider?
) : CallsRepository
