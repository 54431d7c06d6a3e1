package ru.pelraro.auth;

/**
 * Callback that handles the user's choice of a mail service.
 */
public interface EmailServiceChooserCallback {

    /**
     * Called when the user has chosen a service.
     *
     * @param service the chosen service {@link ru.pelraro.auth.EmailServiceResources.MailServiceResources}
     */
    void onServiceChosen(EmailServiceResources.MailServiceResources service, int index);

}
