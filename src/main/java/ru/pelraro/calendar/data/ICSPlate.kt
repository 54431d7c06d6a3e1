/*
 * Declares a property-less class that plate parsers return and invite delegates display.
 */
package ru.pelraro.calendar.data

class ICSPlate
