/*
 * Fills a meta thread row from a MetaThread and turns the row's touches into calls on the state
 * manager and the action listener. The constructor wires clicks and long clicks on contentView,
 * and each bindData call stores the thread and looks its views up again by id. Every handler
 * checks the stored thread, so nothing is reported before the first bind. The selected flag and
 * the row's selected look change only through setItemSelected.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

/**
 * A meta thread row of the mail list: the folder it gathers, its count of unread letters and the names
 * of its last senders; the variants add the picture and the last subject. A click opens the meta
 * thread's folder, a long click selects or unselects the row, and opening or closing the row's
 * quick actions is reported to the action listener.
 */
public abstract class BaseViewHolder extends ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;
    private final boolean showAvatar;
    private final boolean showSnippet;
    /**
     * Null until the first bindData; the click, long-click and open/close handlers do nothing
     * while it is null.
     */
    @Nullable
    private MetaThread metaThread;
    /**
     * Mirrors the last setItemSelected call; a long click asks for the opposite of this value.
     */
    private boolean selected;

    protected BaseViewHolder(ViewGroup parentView, Context context, StateManager stateManager,
                             MetaThreadActionListener actionListener, boolean showAvatar, boolean showSnippet) {
        super(parentView);
        this.stateManager = stateManager;
        this.actionListener = actionListener;
        this.showAvatar = showAvatar;
        this.showSnippet = showSnippet;
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    public void bindData(MetaThread metaThread) {
        this.metaThread = metaThread;
        TextView title = contentView.findViewById(R.id.meta_thread_title);
        title.setText(metaThread.getFolderName());
        TextView counter = contentView.findViewById(R.id.meta_thread_counter);
        long unreadCount = metaThread.getUnreadCount();
        counter.setText(String.valueOf(unreadCount));
        // A zero count hides the badge, e.g. 0 gives GONE and 3 shows "3".
        counter.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        List<String> names = new ArrayList<>();
        List<MetaThread.LastSender> senders = metaThread.getLastSenders();
        if (senders != null) {
            for (MetaThread.LastSender sender : senders) {
                // Null or empty names are skipped so the joined line has no blank entries: "Ann",
                // "", "Bob" gives "Ann, Bob".
                if (!TextUtils.isEmpty(sender.getName())) {
                    names.add(sender.getName());
                }
            }
        }
        TextView sendersView = contentView.findViewById(R.id.meta_thread_senders);
        sendersView.setText(TextUtils.join(", ", names));
        if (showSnippet) {
            TextView snippet = contentView.findViewById(R.id.meta_thread_snippet);
            // The subject of the first sender is shown; null clears text left over from a recycled
            // row.
            snippet.setText(senders == null || senders.isEmpty() ? null : senders.get(0).getSubject());
        }
        if (showAvatar) {
            ImageView avatar = contentView.findViewById(R.id.meta_thread_avatar);
            // The same conversation picture is used for every meta thread.
            avatar.setImageResource(R.drawable.avatar_conversation);
        }
    }

    public void setItemSelected(boolean selected) {
        this.selected = selected;
        contentView.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (metaThread != null) {
            actionListener.openMetaThreadFolder(metaThread);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (metaThread == null) {
            // Returning false leaves a long click before the first bind unhandled.
            return false;
        }
        // Only asks for the change; the row looks selected once setItemSelected is called.
        stateManager.setThreadSelected(metaThread, !selected, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
        return true;
    }

    @Override
    public void onOpened() {
        super.onOpened();
        if (metaThread != null) {
            actionListener.onShowAction(metaThread);
        }
    }

    @Override
    public void onClosed() {
        super.onClosed();
        if (metaThread != null) {
            actionListener.onActionClosed(metaThread);
        }
    }
}
