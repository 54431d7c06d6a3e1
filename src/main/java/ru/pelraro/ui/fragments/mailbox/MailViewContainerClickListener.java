/*
 * Adapts MailMessageContainer's argument-less click callback to
 * MailViewFragment.onMailContainerClicked, supplying the fragment captured at construction because
 * the callback itself carries no context.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.nobu_games.android.view.web.MailMessageContainer;

public final class MailViewContainerClickListener implements MailMessageContainer.ClickListener {
    public final MailViewFragment fragment;

    public MailViewContainerClickListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClicked() {
        MailViewFragment.onMailContainerClicked(this.fragment);
    }
}
