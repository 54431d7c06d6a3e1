/*
 * Reports mail view failures through Assertions, each under its own tag and message. The header
 * and payment plate reports attach a description combined from the context and the lifecycle log.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.util.asserter.Asserter
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

object MailViewFragmentErrorTracker {

    @JvmStatic
    fun logAddPaymentPlateError(e: Exception, context: Context?, lifecycleLog: List<String?>) {
        // The payment plate report is skipped when no context is given.
        if (context == null) return
        Assertions.createFor(context, "AddPaymentPlateError")
            .reportError("Add payment plate error", e, Descriptions.combine(
                Descriptions.fromContext(context),
                Descriptions.fromLifecycleLog(lifecycleLog)
            ))
    }

    @JvmStatic
    fun logHeaderUpdateError(e: Exception, context: Context, lifecycleLog: List<String?>) {
        // This report takes a non-null Context, so it has no early return.
        Assertions.createFor(context, "HeaderUpdateError")
            .reportError("Mail view header update error", e, Descriptions.combine(
                Descriptions.fromContext(context),
                Descriptions.fromLifecycleLog(lifecycleLog)
            ))
    }

    @JvmStatic
    fun logNullLetterViewError(context: Context?, description: Asserter.Description) {
        if (context == null) return
        // Nothing was thrown here; the exception is built only so that the report carries a stack
        // trace taken at this call.
        val throwable = IllegalStateException("Null view for LetterViewType item after init")
        Assertions.createFor(context, "InitAddressesNullLetterView")
            .reportError("Null view for LetterViewType item after init", throwable, description)
    }
}
