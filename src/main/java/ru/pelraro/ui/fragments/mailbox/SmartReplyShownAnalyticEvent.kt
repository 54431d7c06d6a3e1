/*
 * Analytics event for a displayed smart reply. It always sends the shown event with both flags,
 * and also sends a stage-shown event when stage is true.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class SmartReplyShownAnalyticEvent(
    private val stage: Boolean,
    private val isDefault: Boolean
) : AnalyticEvent {

    override fun sendAnalytics(context: Context?) {
        val analytics = MailAppDependencies.analytics(context)
        analytics.messageViewSmartReplyShownView(stage, isDefault)
        if (stage) {
            analytics.messageViewSmartReplyShownStageView(isDefault)
        }
    }
}
