/*
 * Wraps an email popup in a Runnable; running it calls the popup's static onDelayedShow.
 */
package ru.pelraro.ui.popup.email;

public final class NewEmailPopupDelayedTask implements Runnable {
    public final NewEmailPopup popup;

    public NewEmailPopupDelayedTask(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void run() {
        NewEmailPopup.onDelayedShow(this.popup);
    }
}
