package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A shared letter written to oneself: the form is filled from the shared content like a sharing
 * screen, the user's own address goes into To when the share names no recipient, and the host
 * activity is told once the form is filled so that it shows it.
 */
@LogConfig(logTag = "MySelfMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class MySelfMailFragment extends Hilt_MySelfMailFragment {

    /**
     * Implemented by the host activity, which keeps the form hidden until it is filled.
     */
    public interface MyselfMailListener {
        void onContentReady();
    }

    public static MySelfMailFragment newInstance(NewMailParameters parameters, MailAppAnalytics analytics) {
        MySelfMailFragment fragment = new MySelfMailFragment();
        fragment.setArguments(FilledMailFragment.createArguments(parameters, WayToOpenNewEmail.OTHER, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected void applyFormData() {
        if (toTokens == null || toTokens.length == 0) {
            toTokens = Rfc822Tokenizer.tokenize(getLogin());
        }
        super.applyFormData();
        Activity activity = getActivity();
        if (activity instanceof MyselfMailListener) {
            ((MyselfMailListener) activity).onContentReady();
        }
    }
}
