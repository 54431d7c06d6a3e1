package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the linked letter on as it is to new recipients: a forward screen whose sending mode
 * names the linked letter, which the redirect command resends.
 */
@LogConfig(logTag = "RedirectMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class RedirectMailFragment extends Hilt_RedirectMailFragment {

    public static RedirectMailFragment newInstance(NewMailParameters parameters, MailAppAnalytics analytics) {
        RedirectMailFragment fragment = new RedirectMailFragment();
        Bundle args = FilledMailFragment.createArguments(parameters, WayToOpenNewEmail.FORWARD, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.REDIRECT;
    }

    @Override
    protected String getSendingModeMessageId() {
        return getLinkedMessage().getMailMessageId();
    }
}
