/*
 * Forwards a view click to AccountsAndNamesAdapter.onAccountNameClick with the stored adapter, a
 * name fixed at construction and the clicked view, so each distinct name needs its own instance.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class AccountsAdapterNameClickListener implements View.OnClickListener {
    public final AccountsAndNamesAdapter adapter;
    public final String name;

    public AccountsAdapterNameClickListener(AccountsAndNamesAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        AccountsAndNamesAdapter.onAccountNameClick(adapter,name,v);
    }
}
