/*
 * Declares an interface with no members, so implementing it needs no methods.
 */
package ru.pelraro.calendar.api.tools

interface CalendarCustomUrls {

}
