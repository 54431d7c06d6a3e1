/*
 * Builds the fragment for writing a reply. The way the screen was opened is first adjusted so that
 * OTHER becomes REPLY. Smart-reply parameters are then read from the launching intent. One of two
 * reply fragments is picked according to whether the previous folder is reported as drafts, and
 * both get the same parameters, way and analytics object.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReplyActivity")
@AndroidEntryPoint
public class ReplyActivity extends Hilt_ReplyActivity {

    /**
     * Reads the parcelable stored under extra_smart_reply_params, giving null when the intent has
     * no such extra.
     */
    private SmartReplyFragmentParams getSmartReplyParams() {
        return getIntent().getParcelableExtra("extra_smart_reply_params");
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, @NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        // Only the unspecific OTHER is relabelled as REPLY; every other way passes through
        // unchanged.
        if (wayToOpenNewEmail == WayToOpenNewEmail.OTHER) {
            wayToOpenNewEmail = WayToOpenNewEmail.REPLY;
        }

        MailAppAnalytics analyticPrefManager = MailAppDependencies.analytics(getApplicationContext());

        // isPreviousFolderDrafts comes from the base activity; when it is true the
        // ReplyFromSentFolderMailFragment variant is built instead of ReplyMailFragment.
        if (isPreviousFolderDrafts()) {
            return ReplyFromSentFolderMailFragment.newInstance(parameters, getSmartReplyParams(), wayToOpenNewEmail,
                    analyticPrefManager);
        }
        return ReplyMailFragment.newInstance(parameters, getSmartReplyParams(), wayToOpenNewEmail, analyticPrefManager);
    }
}
