/*
 * Login screen for Microsoft mail domains, built on MailLoginScreenFragment. Submitting a login
 * that passes the mail address validator pops this screen and replaces it with a plain
 * MailLoginScreenFragment for other domains, which gets the account type and the typed login in
 * its arguments. Any other login goes to the base submit flow. Authentication messages are always
 * tagged with the Outlook OAuth account type, and the Outlook, Live and Hotmail service resources
 * are swapped for their direct variants. The options view is hidden once the view exists.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MicrosoftLoginScreenFragment")
public class MicrosoftLoginScreenFragment extends MailLoginScreenFragment
{
    private boolean isMicrosoftDomain(String account)
    {
        List<String> domains = Arrays.asList(getResources().getStringArray(R.array.microsoft_domains));
        return domains.contains("@" + DomainUtils.getDomain(account));
    }

    private boolean isValidMailAddress(String account)
    {
        return Authenticator.MailAddressValidator.isValid(account);
    }

    /**
     * Pops this fragment off the back stack before the generic screen is swapped in, so back
     * navigation does not return here. The cast requires the host to be a LoginActivity; any other
     * host throws ClassCastException.
     */
    private void switchToOtherDomain()
    {
        getFragmentManager().popBackStack();
        LoginActivity loginActivity = (LoginActivity) getActivity();
        Fragment loginFragment = new MailLoginScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
        arguments.putString("mailru_accountType", getSdkPackage());
        arguments.putString("add_account_login", getLogin());
        loginFragment.setArguments(arguments);
        loginActivity.replaceFragment(loginFragment, false);
    }

    @Override
    public void submitLogin()
    {
        // A login that passes the address validator leaves this screen for the other-domain screen
        // instead of authenticating here.
        if (isValidMailAddress(getLogin()))
        {
            switchToOtherDomain();
        } else
        {
            super.submitLogin();
        }
    }

    @Override
    protected void sendAuthenticateMessage(String account, String password, Authenticator.Type accountType, Bundle extraBundle)
    {
        Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, account);
        data.putString(AccountManager.KEY_PASSWORD, password);
        // The type is fixed to OUTLOOK_OAUTH whatever accountType the caller passes.
        data.putString("mailru_accountType", Authenticator.Type.OUTLOOK_OAUTH.toString());
        data.putBundle("extra_bundle", extraBundle);
        getAuthCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, data));
    }

    @Override
    protected EmailServiceResources.MailServiceResources parseServiceResources(String domain)
    {
        final EmailServiceResources.MailServiceResources serviceResources = super.parseServiceResources(domain);
        // Only the three Microsoft services are remapped to their _DIRECT counterparts; any other
        // result from the base parser passes through unchanged.
        switch (serviceResources)
        {
            case OUTLOOK:
                return EmailServiceResources.MailServiceResources.OUTLOOK_DIRECT;
            case LIVE:
                return EmailServiceResources.MailServiceResources.LIVE_DIRECT;
            case HOTMAIL:
                return EmailServiceResources.MailServiceResources.HOTMAIL_DIRECT;
            default:
                return serviceResources;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, so the options view already exists when it is hidden.
        getOptionsView().setVisibility(View.GONE);
    }

    @Override
    protected int getInvalidLoginTextId()
    {
        // Takes the message id from the current service resources instead of a fixed string
        // resource.
        return getServiceResources().getInvalidLoginTextId();
    }

    /**
     * True only for a valid address whose domain is listed in microsoft_domains; the validator
     * runs first, so invalid input skips the resource lookup.
     */
    protected boolean isMicrosoftAccount()
    {
        String login = getLogin();
        return isValidMailAddress(login) && isMicrosoftDomain(login);
    }
}
