/*
 * Declares a member-free interface that any class can implement without extra methods.
 */
package ru.pelraro.calendar.api.tools

interface OfflineCalendarHtmlReplacer {

}
