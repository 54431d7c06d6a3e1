package ru.pelraro.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Phone numbers as the user types and sees them, and as the server and the accounts store them.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** Only the digits and a leading plus, e.g. "+7 (900) 123-45-67" gives "+79001234567". */
    @Nullable
    public static String normalizePhoneNumber(@Nullable String phone) {
        return phone == null ? null : PhoneNumberUtils.normalizeNumber(phone);
    }

    /** The number grouped for reading in the device's country; unchanged when it cannot be. */
    @Nullable
    public static String formatPhone(@Nullable String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String formatted = PhoneNumberUtils.formatNumber(normalizePhoneNumber(phone), Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone;
    }
}
