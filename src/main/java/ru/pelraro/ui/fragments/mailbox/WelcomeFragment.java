/*
 * Final screen of a welcome flow hosted by WelcomeActivity. It shows the account name provided by
 * that activity, a done button, and an add-account button that is visible only when privacy is
 * enabled in the configuration. Every exit path does the same three things: it sets an activity
 * result, starts NotificationPermissionActivity if POST_NOTIFICATIONS should still be requested,
 * and finishes the activity.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "WelcomeFragment")
public class WelcomeFragment extends AbstractAccessFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        TextView welcomeAccountNameHolder = (TextView) view.findViewById(R.id.welcome_account);
        view.findViewById(R.id.welcome_done).setOnClickListener(new DoneClickListener());
        View addAccount = view.findViewById(R.id.welcome_add_account);
        // Only the visibility depends on isPrivacyEnabled; the click listener is attached in both
        // cases.
        addAccount.setVisibility(configuration.isPrivacyEnabled() ? View.VISIBLE : View.GONE);
        addAccount.setOnClickListener(new AddAccountClickListener());

        // The cast assumes the host is a WelcomeActivity; any other host throws
        // ClassCastException.
        welcomeAccountNameHolder.setText(((WelcomeActivity) requireActivity()).getWelcomeAccountName());
        return view;
    }

    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        super.handleRequestResult(requestCode, resultCode, data);
        // For ADD_ACCOUNT_FROM_CHOOSER, both success and cancel end the flow with RESULT_OK. Other
        // request codes and results are handled only by the superclass.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) &&
                requestCode == RequestCode.ADD_ACCOUNT_FROM_CHOOSER) {
            requireActivity().setResult(Activity.RESULT_OK);
            requestNotificationsAndFinish();
        }
    }

    private class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requireActivity().setResult(Activity.RESULT_OK);
            requestNotificationsAndFinish();
        }
    }

    private class AddAccountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // RESULT_FIRST_USER is 1, so the result code here is 2, distinct from RESULT_OK and
            // RESULT_CANCELED.
            requireActivity().setResult(Activity.RESULT_FIRST_USER + 1);
            MailAppDependencies.analytics(getContext()).feedbackActionSend();
            requestNotificationsAndFinish();
        }
    }

    private void requestNotificationsAndFinish() {
        Activity activity = requireActivity();
        if (Permission.POST_NOTIFICATIONS.shouldBeRequested(activity)) {
            Intent intent = new Intent(activity, NotificationPermissionActivity.class);
            // The permission screen is started from this activity before finish(), and finish() is
            // called whether or not the screen was started.
            startActivity(intent);
        }
        activity.finish();
    }

}
