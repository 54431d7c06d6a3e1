/*
 * Reports a portal-widget failure through the named asserter. The message, plus logs when withLogs
 * is set, are combined into one description.
 */
package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.search.portalwidget.PortalWidgetAsserter
import ru.pelraro.util.asserter.Asserter
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

class PortalWidgetAsserterImpl(private val context: Context) : PortalWidgetAsserter {

    override fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean) {
        mutableListOf<Asserter.Description>().apply {
            add(Descriptions.text(message))

            if (withLogs) {
                add(Descriptions.logs(context))
            }

            val asserter = Assertions.createFor(context, asserterName)
            // Picks the fail overload by whether a cause exists. Both overloads get the same
            // message and the same combined description.
            if (cause == null) {
                asserter.fail(message, Descriptions.combine(*toTypedArray()))
            } else {
                asserter.fail(message, cause, Descriptions.combine(*toTypedArray()))
            }
        }
    }
}
