package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A new letter to oneself opened from the launcher shortcut: an empty form with the user's own
 * address in To, the subject focused.
 */
@LogConfig(logTag = "FromShortcutToMyselfMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class FromShortcutToMyselfMailFragment extends Hilt_FromShortcutToMyselfMailFragment {

    /**
     * The shortcut brings no parameters; the context only reports the opening to analytics, as
     * the filled screens' arguments are.
     */
    public static FromShortcutToMyselfMailFragment newInstance(Context context) {
        FromShortcutToMyselfMailFragment fragment = new FromShortcutToMyselfMailFragment();
        Bundle args = new Bundle();
        putOpenedFrom(args, WayToOpenNewEmail.OTHER);
        MailAppDependencies.analytics(context).newMailBundleAnalyze(args, false, null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        if (savedInstanceState == null) {
            addRecipientTokens(Rfc822Tokenizer.tokenize(getLogin()), toView);
            subjectView.requestFocus();
        }
        return view;
    }
}
