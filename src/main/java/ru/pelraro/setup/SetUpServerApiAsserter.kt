/*
 * Supplies the server API Asserter service through SetUpService, whose createService returns an
 * implementation that forwards failures to the assertion utility. Each fail call builds a list of
 * descriptions, creates an asserter for the given name, and reports the message together with the
 * combined descriptions.
 */
package ru.pelraro.setup

import android.content.Context

import ru.pelraro.MailApplication
import ru.pelraro.serverapi.Asserter
import ru.pelraro.util.asserter.Asserter.Description
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

class SetUpServerApiAsserter : SetUpService<Asserter?>(Asserter::class.java) {
    override fun createService(application: MailApplication): Asserter {
        return ServerApiAsserter(application)
    }

    /**
     * Implements the server API Asserter interface and hands reports to the separate util asserter
     * package.
     */
    private class ServerApiAsserter(private val context: Context) : Asserter {
        override fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean) {
            // The list always starts with the message text; with withLogs true it also gets a logs
            // description, so two entries are combined into one.
            val descriptions = mutableListOf<Description>()
            val description = Descriptions.text(message)
            descriptions.add(description)
            if (withLogs) {
                val logsDescription = Descriptions.logs(context)
                descriptions.add(logsDescription)
            }
            // A fresh asserter is created for the given name on every call.
            val asserter = Assertions.createFor(context, asserterName)
            // A null cause uses plain fail, while a non-null cause is passed to fail with the cause
            // so it is kept in the report.
            if (cause == null) {
                asserter.fail(message, Descriptions.combine(*descriptions.toTypedArray()))
            } else {
                asserter.fail(message, cause, Descriptions.combine(*descriptions.toTypedArray()))
            }
        }
    }
}
