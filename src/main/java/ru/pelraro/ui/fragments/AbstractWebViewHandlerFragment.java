/*
 * Base for screens that show content in a WebView. It builds the subclass view through createView
 * under an error guard and installs a MailWebViewClient for a given message. When the view can't
 * be made, it reports the error, shows a message and runs onContentViewFailed, which by default
 * saves a main-screen deeplink and finishes the activity. setupWebViewClient replaces any earlier
 * client, and onDetach clears the current one.
 */
package ru.pelraro.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.safeutils.Handler;

@LogConfig(logLevel = Level.D, logTag = "AbstractWebViewHandlerFragment")
public abstract class AbstractWebViewHandlerFragment extends AbstractUndoHandlerFragment {

    private static final Log LOG = Log.getLog(AbstractWebViewHandlerFragment.class);

    /**
     * Client set by setupWebViewClient; null before setup and after release.
     */
    private MailWebViewClient<? extends AbstractAccessFragmentCore> webViewClient;

    @Inject
    DeeplinkInteractor deeplinkInteractor;

    /**
     * Set only after createView returns without throwing; onResume relies on it.
     */
    private boolean viewCreated = false;

    /**
     * Clears the client's references and drops it; a second call does nothing because the field is
     * then null.
     */
    private void releaseWebViewClient() {
        if (webViewClient != null) {
            webViewClient.clearReferences();
            webViewClient = null;
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Saves the main-screen deeplink through the injected interactor, then finishes the host
     * activity; requireActivity throws if the fragment is not attached.
     */
    protected void finishWithDeeplink() {
        getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.MAIN_SCREEN);
        requireActivity().finish();
    }

    protected DeeplinkInteractor getDeeplinkInteractor() {
        return deeplinkInteractor;
    }

    protected void showWebViewInflateError() {
        AbstractErrorReporter.from(getContext())
                .createBuilder()
                .withMessageRes(R.string.webview_inflate_failed)
                .show();
    }

    /**
     * Default reaction to a failed createView; subclasses may override it to react another way.
     */
    protected void onContentViewFailed() {
        finishWithDeeplink();
    }

    /**
     * A page shown by the screen (as a SubmitHandlerListener) blocked a form submission, which the
     * app does not send: the user is told so.
     */
    public void onSubmitFormPrevented() {
        showSubmitFormNotSupportedDialog();
    }

    protected void showSubmitFormNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message takes the app-name string as its format argument, and the positive button's
        // listener adds no action of its own.
        builder.setTitle(R.string.app_name)
                .setMessage(getContext().getString(R.string.submit_form_not_supported, getContext().getString(R.string.submit_form_not_supported_title_app_name)))
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    protected void setupWebViewClient(final WebView webView, final MessageContentEntity messageContent, final MailWebViewClient.InlineAttachProvider inlineAttachProvider, @Nullable MailWebViewClient.AMPCallback ampCallback) {
        // Any earlier client is released first, so its references are cleared before the new one
        // replaces it.
        releaseWebViewClient();
        this.webViewClient =
                WebViewClientFactory.from(getContext())
                        .get(this, messageContent, inlineAttachProvider, ampCallback);
        webView.setWebViewClient(webViewClient);
    }

    @Keep
    public MailWebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // createView runs inside WebViewUtil.tryCall. On the error path the handler records an
        // assertion with the throwable, shows the inflate-error message, runs onContentViewFailed
        // and returns null as the view, which leaves viewCreated false.
        return WebViewUtil.from(getActivity())
                .tryCall(new Callable<View>() {
                    @Override
                    public View call() throws Exception {
                        View view = createView(inflater, container, savedInstanceState);
                        viewCreated = true;
                        return view;
                    }
                })
                .onError(new Handler<Throwable, View>() {
                    @Override
                    public View call(Throwable error) {
                        Assertions.createFor(getContext(), "FragmentCreateViewFail")
                                .fail("AbstractWebViewHandlerFragment.createView", error, Descriptions.fromContext(getContext()));
                        showWebViewInflateError();
                        onContentViewFailed();
                        return null;
                    }
                })
                .get();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing on detach clears the client's references once the fragment leaves its
        // activity.
        releaseWebViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content view could not be created, so leave the screen
        if (!viewCreated) {
            // The flag stays false after any failure, so resuming still leaves even when a
            // subclass's onContentViewFailed does not finish.
            finishWithDeeplink();
        }
    }
}
