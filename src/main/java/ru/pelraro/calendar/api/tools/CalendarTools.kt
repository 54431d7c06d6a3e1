/*
 * Declares a memberless interface; implementers need not provide any method.
 */
package ru.pelraro.calendar.api.tools

interface CalendarTools {

}
