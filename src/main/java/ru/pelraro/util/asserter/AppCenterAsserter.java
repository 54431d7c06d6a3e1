/*
 * Sends events and errors to App Center. Events carry only their code, and the description is
 * ignored. For errors, a non-log description writes into a visitor. Its properties are sent with
 * the error, and its lines become a text attachment.
 */
package ru.pelraro.util.asserter;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppCenterAsserter implements Asserter {

    private List<ErrorAttachmentLog> buildAttachments(AppCenterVisitor visitor) {
        if (visitor.getDescriptionLines() != null) {
            StringBuilder builder = new StringBuilder();
            for (String s : visitor.getDescriptionLines()) {
                // Lines are joined with no separator between them.
                builder.append(s);
            }
            return Collections.singletonList(ErrorAttachmentLog.attachmentWithText(builder.toString(),
                    "description.txt"));
        }
        // With no description lines, no attachment is sent.
        return null;
    }

    private Map<String, String> getProperties(AppCenterVisitor visitor) {
        return visitor.getProperties();
    }

    @Override
    public void trackEvent(String code, Description description) {
        Analytics.trackEvent(code);
    }

    @Override
    public void reportError(String message, Throwable e, Description description) {
        AppCenterVisitor v = new AppCenterVisitor();
        if (description instanceof LogDescription) {
            // The description is not passed to the visitor here, so properties come from a fresh
            // visitor and there is no attachment.
            Crashes.trackError(e, getProperties(v), null);
        } else {
            description.describe(v);
            Crashes.trackError(e, getProperties(v), buildAttachments(v));
        }
    }
}
