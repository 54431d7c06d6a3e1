/*
 * Declares a memberless interface that StringResourceResolver implements over Android Resources.
 */
package ru.pelraro.calendar.tools

interface StringResolver {

}
