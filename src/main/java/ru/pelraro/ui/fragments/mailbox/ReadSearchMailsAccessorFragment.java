/*
 * Reader-screen list fragment backed by a mailbox search rather than a folder. The search criteria
 * arrive as a serializable argument, are copied into a field in onCreate and written back into
 * saved state. This lets createItemsParams rebuild the search after the fragment is recreated. Its
 * endless adapter comes from a ReadSearchActivity host instead of a ReadActivity.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.SearchItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadSearchMailsAccessorFragment")
public class ReadSearchMailsAccessorFragment extends ReadMailsAccessorFragment implements AccessEventReceiver {

    /**
     * Null until onCreate runs, so createItemsParams must not be called before then.
     */
    private MailboxSearch mailboxSearch;

    public static ReadSearchMailsAccessorFragment newInstance(MailboxSearch criteria) {
        ReadSearchMailsAccessorFragment fragment = new ReadSearchMailsAccessorFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_mailbox_search", criteria);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        return new SearchItemsParams(mailboxSearch, false, false);
    }

    @NotNull
    @Override
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getEndlessAdapter() {
        // Requires the fragment to be attached to a ReadSearchActivity.
        return ((ReadSearchActivity) getActivity()).getPagerAdapter().getRegularAdapter();
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getEndlessAdapter().getAdapter();
    }

    @Override
    protected void updateItems(List<MailListItem<?>> items) {
        getMessagesAdapter().setMailItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On first creation the criteria come from the arguments; after recreation the saved copy
        // is used instead.
        if (savedInstanceState == null) {
            mailboxSearch = (MailboxSearch) getArguments().getSerializable("extra_mailbox_search");
        } else {
            mailboxSearch = (MailboxSearch) savedInstanceState.getSerializable("state_mailbox_search");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state_mailbox_search", mailboxSearch);
    }
}
