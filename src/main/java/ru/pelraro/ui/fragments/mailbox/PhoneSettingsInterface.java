package ru.pelraro.ui.fragments.mailbox;

/**
 * The host of the phone settings screens: the phone fragments call it to move from one step of
 * changing the account's phone number to the next.
 */
public interface PhoneSettingsInterface {

    /** Shows the input of the new number, once the old one has been checked with regTokenCheck. */
    void showNewPhoneInput(String regTokenCheck);

    /** Shows the input of the code sent to the current number. */
    void showConfirmPhone(String regToken, int codeLength, int waitSeconds);

    /** Shows the input of the code sent to the new number. */
    void showNewPhoneConfirm(String oldRegTokenCheck, String regToken, int codeLength, int waitSeconds, String phone);

    void onNewPhoneConfirmed(String phone);

    void returnToChangePhone();
}
