/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package ru.pelraro.calendar.api.tools

interface DeeplinkCreator {

}
