/*
 * Opens the composer for content shared into the app. An intent processor turns the launching
 * intent into mail parameters. A parsing problem is shown to the user as an attachment error, but
 * the parameters are still used. A share-extension analytics event is logged each time before the
 * sharing fragment is built.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "SharingActivity")
@AndroidEntryPoint
public class SharingActivity extends Hilt_SharingActivity {

    @Override
    protected NewMailParameters getNewMailParameters() {
        // A new processor is created on every call through getIntentProcessor, which a subclass
        // can override.
        NewMailParameters newMailParameters = getIntentProcessor().process(getIntent());
        // A parsing exception does not abort anything: the error message is shown and the same
        // parameters are returned anyway.
        if (newMailParameters.getParsingException() != null) {
            AppReporter.from(SharingActivity.this).createBuilder().withMessageRes(R.string.error_adding_attach).show();
        }
        return newMailParameters;
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, @NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        analytics.editMessageShareExtension();
        return SharingMailFragment.newInstance(parameters, wayToOpenNewEmail, analytics);
    }

    /**
     * Protected so a subclass can supply a different processor; the default comes from
     * IntentProcessorFactory using the application context.
     */
    protected IntentProcessor getIntentProcessor() {
        return IntentProcessorFactory.createIntentProcessor(getApplicationContext());
    }
}
