/*
 * Click listener bound to one PhishingView that forwards each click and the clicked view to the
 * static PhishingView.handleFirstButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingFirstClickListener implements View.OnClickListener {
    public final PhishingView phishingView;

    public PhishingFirstClickListener(PhishingView phishingView) {
        this.phishingView = phishingView;
    }

    @Override
    public final void onClick(View view) {
        PhishingView.handleFirstButtonClick(this.phishingView, view);
    }
}
