package ru.pelraro.logic.processors.auth

/**
 * Asks the user to sign in to an account again when its authorization could not be renewed by
 * itself, on the app's screen that is in front.
 */
interface ManualAuthResolver {

    fun requestAuth(login: String)
}
