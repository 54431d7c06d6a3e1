/*
 * Builds the reply screen for a letter the user sent. Its arguments ask for HTML and plain-text
 * content and also carry the smart-reply parameters. To is filled from the quoted letter's To
 * field rather than from its From field.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * A reply to a letter the user sent: it goes to that letter's recipients, not back to its
 * sender (the user).
 */
@LogConfig(logTag = "ReplyFromSentFolderMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class ReplyFromSentFolderMailFragment extends Hilt_ReplyFromSentFolderMailFragment {

    public static ReplyFromSentFolderMailFragment newInstance(NewMailParameters parameters,
                                                              SmartReplyFragmentParams params,
                                                              @NonNull WayToOpenNewEmail way,
                                                              MailAppAnalytics analytics) {
        ReplyFromSentFolderMailFragment fragment = new ReplyFromSentFolderMailFragment();
        Bundle args = FilledMailFragment.createArguments(parameters, way, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        // The smart-reply parameters go into the same Bundle as the shared arguments, so they
        // survive recreation of the fragment along with them.
        args.putParcelable("extra_smart_reply_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToText() {
        // The quoted letter's To string is returned unchanged. To is non-null in
        // MessageContentEntity, but messageContent itself must already be set when this is called.
        return messageContent.getTo();
    }
}
