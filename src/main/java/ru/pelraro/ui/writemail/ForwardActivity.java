/*
 * Compose screen for forwarding a message: it supplies a ForwardMailFragment built from the mail
 * parameters and the app analytics.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ForwardActivity")
@AndroidEntryPoint
public class ForwardActivity extends Hilt_ForwardActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail wayToOpen) {
        // The opening mode is not passed to this fragment, unlike the FilledMailFragment built by
        // FilledMailActivity.
        return ForwardMailFragment.newInstance(newMailParameters, MailAppDependencies.analytics(getApplicationContext()));
    }
}
