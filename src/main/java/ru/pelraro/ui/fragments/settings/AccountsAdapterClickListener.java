/*
 * Forwards a view click to AccountsAndNamesAdapter.onAccountClick, passing along the adapter
 * captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class AccountsAdapterClickListener implements View.OnClickListener {
    public final AccountsAndNamesAdapter adapter;

    public AccountsAdapterClickListener(AccountsAndNamesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AccountsAndNamesAdapter.onAccountClick(adapter,v);
    }
}
