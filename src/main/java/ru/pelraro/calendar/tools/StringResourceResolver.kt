/*
 * Implements StringResolver by holding Android Resources; it adds no methods of its own.
 */
package ru.pelraro.calendar.tools

import android.content.res.Resources

class StringResourceResolver(
    private val resources: Resources
) : StringResolver {

}
