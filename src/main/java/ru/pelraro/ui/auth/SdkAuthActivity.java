/*
 * Activity for the auth SDK flow in the mail app, filling in the hooks of BaseSdkAuthActivity: a
 * MailSdkAuthPresenter built from the OAuth params and login hint, a chooser dialog for the
 * accounts, and a user agent extended by UserAgentConfigurator. onCreate installs dynamic strings
 * and prepares the WebView before calling the superclass, then turns off SDK debug mode. On resume
 * it recreates the activity if the dark theme state has changed and updates the secure flag. Saved
 * state goes to BundleAnalyzer after the base class has written it.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.BaseAccountSelectionDialog;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.SdkAuthPresenter;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.adapter.FilteredAccountChooserAdapter;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public class SdkAuthActivity extends BaseSdkAuthActivity
{

    /**
     * Created in onCreate and used in onResume, which the lifecycle always calls afterwards.
     */
    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;

    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams params)
    {
        return new MailSdkAuthPresenter(params, getLoginHint(), this, getApplicationContext());
    }

    @NonNull
    @Override
    protected DialogFragment createAccountSelectionDialog(List<Account> accounts)
    {
        // Copied into an ArrayList because newInstance takes that type.
        return MailRuAccountSelectionDialog.newInstance(new ArrayList<>(accounts));
    }

    @Override
    protected String getUserAgent()
    {
        return UserAgentConfigurator.appendUserAgent(super.getUserAgent(), this);
    }

    @Override
    public Resources getResources()
    {
        // Returns the application context's resources, so lookups through this activity use the
        // application's configuration rather than one attached to the activity.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Dynamic strings, WebView readiness and the bundle analyzer are set up before
        // super.onCreate, so they are already in place for anything the base class does during
        // creation.
        DynamicStringsFactoryInstaller.installAppCompat(this);
        DarkThemeUtils.ensureWebViewReady(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        super.onCreate(savedInstanceState);
        // Debug mode is forced off after base setup on every creation of the activity.
        MailRuAuthSdk.getInstance().setDebugMode(false);
        darkThemeStateHandler = new DarkThemeStateHandler(this);
    }

    @Override
    protected void onResume()
    {
        // Checked before super.onResume, so a theme change triggers recreation before the rest of
        // the resume work.
        darkThemeStateHandler.recreateIfChanged();
        super.onResume();
        BaseMailActivity.updateSecureFlag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Runs after super has written its state, so the whole outgoing bundle is inspected.
        bundleAnalyzer.analyze(outState);
    }

    /**
     * Chooser dialog that lists the given accounts through a FilteredAccountChooserAdapter, with
     * mailbox profiles from CommonDataManager attached to the adapter. The dialog itself is passed
     * as the item click listener, so selection is handled by BaseAccountSelectionDialog.
     */
    public static class MailRuAccountSelectionDialog extends BaseAccountSelectionDialog
    {
        static BaseAccountSelectionDialog newInstance(ArrayList<Account> accounts)
        {
            BaseAccountSelectionDialog dialog = new MailRuAccountSelectionDialog();
            dialog.setAccounts(accounts);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final AccountChooserAdapter adapter = new FilteredAccountChooserAdapter(getContext(), accounts);
            adapter.setProfiles(CommonDataManager.getInstance(getContext()).getAllMailboxProfiles());
            builder.setAdapter(adapter, this);
            builder.setTitle(R.string.choose_account);
            builder.setCancelable(true);
            final Dialog dialog = builder.create();
            // Both the back key and a tap outside the dialog dismiss it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
