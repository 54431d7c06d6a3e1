/*
 * Click listener bound to one PhishingView that forwards each click and the clicked view to the
 * static PhishingView.handleFourthButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingFourthClickListener implements View.OnClickListener {
    public final PhishingView phishingView;

    public PhishingFourthClickListener(PhishingView phishingView) {
        this.phishingView = phishingView;
    }

    @Override
    public final void onClick(View view) {
        PhishingView.handleFourthButtonClick(this.phishingView, view);
    }
}
