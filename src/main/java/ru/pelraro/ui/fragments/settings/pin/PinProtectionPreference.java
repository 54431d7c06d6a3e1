/*
 * Settings entry for PIN protection whose title and click target depend on device state. On each
 * bind the title is recomputed, also naming fingerprint when the fingerprint permission is granted
 * and the hardware is supported. A click asks for the current PIN first when a PIN is already
 * enabled, or else opens ProtectionSettingsActivity directly. Both paths cast the preference's
 * context to Activity, so the preference has to be shown with an activity as its context.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

public class PinProtectionPreference extends Preference {
    public PinProtectionPreference(Context context) {
        this(context, null);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getTitleResId(Context context) {
        // checkSelfPermission returns 0 for PERMISSION_GRANTED, and because && short-circuits, the
        // hardware is queried only once the permission is granted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") == 0 && FingerprintHelper.isHardwareSupported(context)) {
            return R.string.pin_protection_and_finger;
        }
        return R.string.pin_protection;
    }

    private void openProtectionSettings() {
        Intent intent = new Intent(getContext(), ProtectionSettingsActivity.class);
        ((Activity) getContext()).startActivity(intent);
    }

    private void openPinChange() {
        Intent intent = new Intent((Activity) getContext(), PinChangeActivity.class);
        intent.setAction("action_validate_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.pin_protection);
        ((Activity) getContext()).startActivityForResult(intent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id());
    }

    @Override
    protected void onBindView(View view) {
        // The title is set before super.onBindView so the bound view shows the current title.
        setTitle(getTitleResId(getContext()));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        if (ProtectionSettingsActivity.isPinEnabled(getContext())) {
            openPinChange();
        } else {
            openProtectionSettings();
        }
    }
}
