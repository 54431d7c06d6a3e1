package ru.pelraro.registration.ui;

/**
 * Told by a phone entry field whenever the typed number becomes valid (long enough for its
 * country) or stops being so.
 */
public interface PhoneTextLengthChanged {

    void onPhoneValidationChanged(boolean valid);
}
