/*
 * Builds one AppErrorReporter from the session tracker and sound service. It registers that same
 * instance in the Locator under both ErrorReporter and AbstractErrorReporter, so either lookup
 * returns one shared object.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

/**
 * Init error reporter for app
 */
class SetUpErrorReporter : SetUp {

    override fun setUp(app: MailApplication) {
        val reporter = AppErrorReporter(app, SessionTracker.getInstance(app),
                SoundService.getInstance(app))
        val locator = Locator.from(app)
        locator.register(ErrorReporter::class.java, reporter)
        locator.register(AbstractErrorReporter::class.java, reporter)
    }
}
