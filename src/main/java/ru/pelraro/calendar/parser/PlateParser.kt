/*
 * Converts JSON metadata plus an optional base plate, default null, into a nullable result plate.
 */
package ru.pelraro.calendar.parser

interface PlateParser<JSONType, BasePlate, ResultPlate> {
    fun parse(meta: JSONType, basePlate: BasePlate? = null): ResultPlate?
}
