/*
 * Starts sharing flows from a stored Context: shareText sends a plain-text ACTION_SEND intent,
 * while openEmailChooser and openSmsChooser both go through startChooser, which opens
 * RegShareEmailActivity with a layout id, a message template and five more string extras. Every
 * string is read from resources at call time through the stored context, so each launch uses that
 * context's current resources. The same context both builds the intents and starts the activities.
 */
package ru.pelraro.ui.fragments.settings.navigation;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.ui.registration.RegShareEmailActivity;

public class SharingPreferenceNavigator {
    private Context context;

    public SharingPreferenceNavigator(Context context) {
        this.context = context;
    }

    /**
     * Each extra's key is itself a string resource, so the receiving activity has to read them
     * with the same resource keys; the values are the two share labels, the title and the two send
     * texts.
     */
    private void addExtras(Intent shareEmailIntent) {
        shareEmailIntent.putExtra(getContext().getString(R.string.extra_email_fragment_label_key), getEmailShareLabel());
        shareEmailIntent.putExtra(getContext().getString(R.string.extra_sms_fragment_label_key), getSmsShareLabel());
        shareEmailIntent.putExtra(getContext().getString(R.string.extra_title_key), getTellFriendsTitle());
        shareEmailIntent.putExtra(getContext().getString(R.string.flurry_tell_email_send_key), getEmailSendText());
        shareEmailIntent.putExtra(getContext().getString(R.string.flurry_tell_sms_send_key), getSmsSendText());
    }

    private Context getContext() {
        return context;
    }

    private String getEmailTemplate() {
        return getContext().getString(R.string.extra_email_sharing_template);
    }

    private String getEmailSendText() {
        return getContext().getString(R.string.flurry_tell_email_send);
    }

    private String getSmsSendText() {
        return getContext().getString(R.string.flurry_tell_sms_send);
    }

    private String getEmailShareLabel() {
        return getContext().getString(R.string.setting_share_via_email);
    }

    private String getSmsShareLabel() {
        return getContext().getString(R.string.setting_share_via_sms);
    }

    /**
     * The generic info text is a format string whose single argument is the app-name resource.
     */
    private String getSharingText() {
        return getContext().getString(R.string.sharing_via_apps_text_info_generic, getContext().getString(R.string.sharing_via_apps_name));
    }

    private String getSmsTemplate() {
        return getContext().getString(R.string.extra_sms_sharing_template);
    }

    /**
     * view is a layout resource id sent under extra_content_view and msgType is the template text
     * sent under msg_type; the other extras are added by addExtras before the activity starts.
     */
    private void startChooser(int view, String msgType) {
        Intent shareEmailIntent = new Intent(getContext(), RegShareEmailActivity.class);
        shareEmailIntent.putExtra("extra_content_view", view);
        shareEmailIntent.putExtra("msg_type", msgType);
        addExtras(shareEmailIntent);
        getContext().startActivity(shareEmailIntent);
    }

    public CharSequence getTellFriendsTitle() {
        return getContext().getString(R.string.tell_friends);
    }

    /**
     * A text/plain ACTION_SEND intent leaves the choice of receiving app to the system, and the
     * text carries no recipient.
     */
    public void shareText() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getSharingText());
        intent.setType("text/plain");
        getContext().startActivity(intent);
    }

    public void openEmailChooser() {
        startChooser(R.layout.reg_share_email_chooser_activity, getEmailTemplate());
    }

    public void openSmsChooser() {
        startChooser(R.layout.reg_share_sms_chooser_activity, getSmsTemplate());
    }
}
