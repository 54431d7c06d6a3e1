/*
 * Reader-screen list fragment for the messages of one thread. newInstance stores the thread id as
 * an argument, createItemsParams wraps it in thread parameters for the base loader, and loaded
 * items go to the activity-owned messages adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ThreadItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsAccessorFragment")
public class ReadThreadMailsAccessorFragment extends ReadMailsAccessorFragment {
    public static ReadThreadMailsAccessorFragment newInstance(String threadId) {
        ReadThreadMailsAccessorFragment fragment = new ReadThreadMailsAccessorFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("thread_id", threadId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String getThreadId() {
        // Returns null if the fragment was not created through newInstance.
        return getArguments().getString("thread_id");
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        return new ThreadItemsParams(getThreadId(), false);
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter<?> getMessagesAdapter() {
        return getEndlessAdapter().getAdapter();
    }

    @Override
    protected void updateItems(List<MailListItem<?>> items) {
        getMessagesAdapter().setMailItems(items);
    }
}
