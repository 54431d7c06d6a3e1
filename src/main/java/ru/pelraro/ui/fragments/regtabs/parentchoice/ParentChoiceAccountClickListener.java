/*
 * Binds one ParentChoiceInteractor.Account to a click listener. On click it calls
 * ParentChoiceAdapter.onAccountClick with the adapter, that account and the clicked view, so each
 * row reports its own account.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import android.view.View;

public final class ParentChoiceAccountClickListener implements View.OnClickListener {
    public final ParentChoiceAdapter adapter;
    public final ParentChoiceInteractor.Account account;

    public ParentChoiceAccountClickListener(ParentChoiceAdapter adapter, ParentChoiceInteractor.Account account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ParentChoiceAdapter.onAccountClick(this.adapter, this.account, view);
    }
}
