/*
 * Compose screen for feedback mail whose fragment is built with no arguments.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FeedbackActivity")
@AndroidEntryPoint
public class FeedbackActivity extends Hilt_FeedbackActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpen) {
        // Neither the way the screen was opened nor any intent extras reach this fragment.
        return FeedbackFragment.newInstance();
    }
}
