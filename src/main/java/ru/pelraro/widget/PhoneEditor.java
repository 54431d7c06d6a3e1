package ru.pelraro.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.utils.PhoneUtils;

/**
 * Phone number entry field. It tells its listener each time the typed number becomes a possible
 * number for the device's country (or the country its "+" code names) or stops being one.
 */
public class PhoneEditor extends AppCompatEditText {

    private static final String PHONE_PLACEHOLDER = "+7 (900) 000-00-00";

    @Nullable
    private PhoneTextLengthChanged validationListener;
    private boolean valid;

    public PhoneEditor(Context context) {
        super(context);
        init();
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }
        });
    }

    private void updateValidity() {
        boolean nowValid = isPossibleNumber(getPhoneNumber());
        if (nowValid != valid) {
            valid = nowValid;
            if (validationListener != null) {
                validationListener.onPhoneValidationChanged(valid);
            }
        }
    }

    private static boolean isPossibleNumber(@Nullable String number) {
        return number != null && number.length() > 1
                && PhoneNumberUtil.getInstance().isPossibleNumber(number, Locale.getDefault().getCountry());
    }

    /**
     * The listener hears every change of the state from the current one on (the screen sets it
     * before the views it updates are bound).
     */
    public void setPhoneValidationListener(@Nullable PhoneTextLengthChanged listener) {
        validationListener = listener;
        valid = isPossibleNumber(getPhoneNumber());
    }

    /**
     * The typed number with only its digits and a leading plus.
     */
    public String getPhoneNumber() {
        String normalized = PhoneUtils.normalizePhoneNumber(String.valueOf(getText()));
        return normalized != null ? normalized : "";
    }

    /**
     * A sample number in the form the field expects, shown where no number is known.
     */
    public static String getPhonePlaceholder() {
        return PHONE_PLACEHOLDER;
    }

    /**
     * The phone with its first count characters replaced by mask (all of them when count is at
     * least its length).
     */
    public static String maskPhone(String phone, int count, char mask) {
        int masked = Math.min(Math.max(count, 0), phone.length());
        StringBuilder result = new StringBuilder(phone.length());
        for (int i = 0; i < masked; i++) {
            result.append(mask);
        }
        return result.append(phone, masked, phone.length()).toString();
    }
}
