/*
 * Gives callers access to a StatusBarIconManager through whatever implements it.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManagerResolver {

    val statusBarIconManager: StatusBarIconManager

}
