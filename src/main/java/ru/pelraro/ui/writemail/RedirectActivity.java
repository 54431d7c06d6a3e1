/*
 * Compose screen for redirecting a message: it supplies a RedirectMailFragment built from the mail
 * parameters and the app analytics.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RedirectActivity")
@AndroidEntryPoint
public class RedirectActivity extends Hilt_RedirectActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail wayToOpen) {
        // Analytics are taken from the application context, and the opening mode is not passed to
        // the fragment.
        return RedirectMailFragment.newInstance(newMailParameters, MailAppDependencies.analytics(getApplicationContext()));
    }
}
