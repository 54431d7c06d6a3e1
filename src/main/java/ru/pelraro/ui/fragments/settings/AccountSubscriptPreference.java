/*
 * Edit-text preference for a per-login mail signature, stored in the default shared preferences
 * under the preference's key. When nothing is stored, getText falls back to a computed signature.
 * For accounts whose stored auth type is SMS, that fallback is a text built from the account's
 * first and last name, login, app name and main domain; for all other accounts it is the default
 * signature. The summary shows the text, or a not-set string when the text is empty, and its color
 * is chosen on each bind.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public class AccountSubscriptPreference extends EditTextPreference {
    private String login;
    private TextView summaryView;

    public AccountSubscriptPreference(Context context, String login) {
        super(context);
        this.login = login;
        setLayoutResource(R.layout.subscript_preference);
    }
    
    /**
     * Builds the storage key for a login, e.g. "ann" gives "subscript-prefix-ann".
     */
    public static String subscriptPrefix(String login) {
        return "subscript-prefix-" + login;
    }

    public static String getDefaultSubscript(Context context) {
        return context.getResources().getString(R.string.default_subscript, context.getString(R.string.default_subscript_app_name));
    }

    public static String getSubscript(Context context, String login) {
        String authType = Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                .getUserData(new Account(login, "com.my.mail"), "type");
        // An empty or absent type falls through to the default signature. A non-empty value that
        // is not a Type constant name makes valueOf throw IllegalArgumentException.
        if (!TextUtils.isEmpty(authType) && Authenticator.Type.SMS == Authenticator.Type.valueOf(authType)) {
            return context.getString(R.string.sms_auth_default_subscript, getFirstName(context, login),
                    getLastName(context, login), login, context.getString(R.string.default_subscript_app_name),
                    context.getString(R.string.main_domain));
        }
        return getDefaultSubscript(context);
    }

    private static String getFirstName(Context context, String login) {
        final Account account = new Account(login, "com.my.mail");
        return Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                .getUserData(account, "account_key_first_name");
    }

    private static String getLastName(Context context, String login) {
        final Account account = new Account(login, "com.my.mail");
        return Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                .getUserData(account, "account_key_last_name");
    }

    /**
     * Relies on summaryView captured in onCreateView; onBindView calls this after the view has
     * been created.
     */
    private void updateSummaryColor() {
        if (TextUtils.isEmpty(getText())) {
            summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
        } else {
            summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_inverse));
        }
    }

    @Override
    public String getText() {
        // The fallback is recomputed, with its account manager reads, on every call, including
        // each getSummary and each color update.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getKey(), getSubscript(getContext(), login));
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // notifyChanged makes the preference rebind, so the summary text and color follow the new
        // value.
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // Only a stored empty string reaches this branch, because an absent value is replaced by
        // the computed signature.
        if (TextUtils.isEmpty(getText())) {
            return getContext().getResources().getString(R.string.not_set);
        }
        return getText();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        updateSummaryColor();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        summaryView = (TextView) v.findViewById(android.R.id.summary);
        return v;
    }
}
