/*
 * Compose screen for editing a saved draft: it supplies a DraftMailFragment built from the given
 * mail parameters, and records an edit-message view in analytics each time that fragment is
 * created.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DraftActivity")
@AndroidEntryPoint
public class DraftActivity extends Hilt_DraftActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail wayToOpen) {
        // The same analytics object records the event and is then handed to the fragment, so the
        // view is counted before the fragment exists.
        MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        analytics.editMessageView();
        return DraftMailFragment.newInstance(newMailParameters, analytics);
    }
}
