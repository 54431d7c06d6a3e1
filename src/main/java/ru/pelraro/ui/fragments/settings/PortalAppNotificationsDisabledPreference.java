/*
 * A preference row with its own layout, showing a subtitle and a button. Each setter stores its
 * value and calls notifyChanged, and onBindView copies the stored values into the views. The row
 * itself is not selectable, so the button is the only thing that reaches the row's click listener.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * The row of a portal app whose notifications are off: its title and icon, a subtitle and a
 * button to turn them on. The button acts as a click on the row (its click listener).
 */
public class PortalAppNotificationsDisabledPreference extends Preference {

    @Nullable
    private CharSequence subtitle;
    /**
     * 0 means no text was set, and the button then keeps the text from its layout.
     */
    @StringRes
    private int buttonTextRes;
    private boolean buttonEnabled = true;

    public PortalAppNotificationsDisabledPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.portal_app_notifications_disabled_preference);
        // Turning off selection stops a tap on the row from firing the click listener, so only the
        // button does.
        setSelectable(false);
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        this.subtitle = subtitle;
        notifyChanged();
    }

    public void setButtonText(@StringRes int buttonTextRes) {
        this.buttonTextRes = buttonTextRes;
        notifyChanged();
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView subtitleView = view.findViewById(R.id.portal_app_notifications_subtitle);
        subtitleView.setText(subtitle);
        Button button = view.findViewById(R.id.portal_app_notifications_button);
        if (buttonTextRes != 0) {
            button.setText(buttonTextRes);
        }
        button.setEnabled(buttonEnabled);
        // The listener is looked up at click time, so a listener set after binding still gets the
        // click.
        button.setOnClickListener(v -> {
            OnPreferenceClickListener listener = getOnPreferenceClickListener();
            if (listener != null) {
                listener.onPreferenceClick(this);
            }
        });
    }
}
