/*
 * Account picker for the SMS login: it lists the addresses passed under "emails" in the fragment
 * arguments and, when one is tapped, sends an AUTHENTICATE message for that address. The password
 * comes from the BUNDLE_PARAM_PASSWORD argument, and the whole argument bundle is forwarded as the
 * extra bundle, with the type set to SMS and the service to MYCOM. The screen reuses the Google
 * account picker layout, changing only the logo image. An auth failure shows the invalid SMS code
 * text and records an analytics event.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MycomAccountPicker")
public class MycomAccountPicker extends BaseAuthFragment {

    /**
     * Reads getArguments() at click time, so the fragment must have been created with arguments.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Adapter items are the email strings, so the cast holds.
            String item = (String) adapterView.getItemAtPosition(position);
            Bundle data = new Bundle();
            data.putString(AccountManager.KEY_ACCOUNT_NAME, item);
            data.putString(AccountManager.KEY_PASSWORD, getArguments().getString("BUNDLE_PARAM_PASSWORD"));
            data.putString("mailru_accountType", Authenticator.Type.SMS.toString());
            data.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.MYCOM.getService());
            data.putBundle("extra_bundle", getArguments());

            getAuthCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, data));
        }
    };

    private void setupAccountList(View accountPickerView) {
        // The list comes straight from the "emails" argument, and its order is the display order.
        ArrayList<String> emails = getArguments().getStringArrayList("emails");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.google_accounts_list_item, R.id.google_account_name, emails);
        ListView accountsList = (ListView) accountPickerView.findViewById(R.id.google_accounts_list);
        accountsList.setAdapter(adapter);
        accountsList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void showAuthFailedMessage() {
        // Uses the SMS invalid-code text rather than a password error, in line with the SMS type
        // sent on click.
        showErrorMessage(getString(R.string.sms_auth_invalid_code));
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View accountPickerView = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        ImageView loginSourceButton = (ImageView) accountPickerView.findViewById(R.id.button_login_google);
        // The layout is shared with the Google account picker; only the logo is replaced here.
        loginSourceButton.setImageResource(R.drawable.logo_mycom);
        setupAccountList(accountPickerView);
        return accountPickerView;
    }
}
