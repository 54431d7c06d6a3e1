package ru.pelraro.logic.navigation.restoreauth

/**
 * Keeps the params of the last unfinished sign-in until the restore reminder fires.
 */
interface ReturnParamsStore {

    fun save(returnParams: ReturnParams)

    fun getParams(): ReturnParams?
}
