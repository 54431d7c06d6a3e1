/*
 * Reader-screen list fragment for one mail folder of one account. newInstance stores the folder id
 * and account name as arguments, and createItemsParams turns them into folder list parameters for
 * the base class's loader. Loaded items are passed to the messages adapter owned by the activity's
 * endless adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.FolderItemsParams;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadCommonMailsAccessorFragment")
public class ReadCommonMailsAccessorFragment extends ReadMailsAccessorFragment {

    private Long getFolderId() {
        // Bundle.getLong yields 0 when the key is absent, so a fragment built without newInstance
        // queries folder 0.
        return getArguments().getLong("folder_id");
    }

    public static ReadCommonMailsAccessorFragment newInstance(long folderId, @NonNull String accountName) {
        ReadCommonMailsAccessorFragment fragment = new ReadCommonMailsAccessorFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("folder_id", folderId);
        arguments.putString("account_name", accountName);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String getAccount() {
        return getArguments().getString("account_name");
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        long folderId = getFolderId();
        return new FolderItemsParams(folderId, getAccount(), false, false, false, false);
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getEndlessAdapter().getAdapter();
    }

    @Override
    protected void updateItems(List<MailListItem<?>> items) {
        // Hands the full list from each load to the adapter.
        getMessagesAdapter().setMailItems(items);
    }
}
