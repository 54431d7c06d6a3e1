package ru.pelraro.logic.betastate

/**
 * The beta programme state of the build: the beta version it belongs to and when it ends (s).
 */
data class BetaState(val versionNumber: Int, val expiredDate: Long)
