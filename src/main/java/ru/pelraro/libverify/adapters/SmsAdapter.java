/*
 * Adapter that shows the messages of one SMS thread and fetches them lazily, in pages anchored on
 * the id of the last item held. A page is requested when the list is empty or when a view asks for
 * a position in the second half of the list. When the dialog-change listener fires for this
 * thread, or for all threads, the list is cleared and a generation counter is bumped. Results from
 * requests that began before the clear are then dropped, and the list reloads from scratch.
 */
package ru.pelraro.libverify.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.libverify.R;
import ru.pelraro.libverify.api.VerificationApi;
import ru.pelraro.libverify.api.VerificationApi.SmsDialogChangedListener;
import ru.pelraro.libverify.api.VerificationApi.SmsDialogItem;
import ru.pelraro.libverify.api.VerificationApi.SmsItem;
import ru.pelraro.libverify.api.VerificationApi.SmsListener;
import ru.pelraro.libverify.notifications.AvatarColors;

public class SmsAdapter extends BaseSmsAdapter {

    /**
     * Number of items shown before the last clear; the next reload uses it to size its request.
     */
    private int lastCount;
    private final int layoutRes;
    private final long threadId;

    public SmsAdapter(@NonNull Context context, @NonNull VerificationApi api, long threadId, @LayoutRes int layoutRes) {
        super(context, api);
        this.threadId = threadId;
        this.layoutRes = layoutRes;
    }

    protected static final int DEFAULT_LOAD_THREAD_SIZE = 50;
    private final ArrayList<SmsItem> items = new ArrayList<SmsItem>(DEFAULT_LOAD_THREAD_SIZE);

    /**
     * A null item is taken as a change to any thread. The clear is posted to the handler so the
     * list is only changed on the adapter's thread.
     */
    private class ThreadListener implements SmsDialogChangedListener {
        @Override
        public void onChanged(@Nullable SmsDialogItem item) {
            if (item == null || item.getId() == threadId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearItems();
                    }
                });
            }
        }
    }

    private final SmsDialogChangedListener dialogListener = new ThreadListener();

    /**
     * Bumped on every clear, so a response can tell whether it belongs to the current list.
     */
    private int generation;

    private void clearItems() {
        generation++;
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void register() {
        api.addSmsDialogChangedListener(dialogListener);
        if (!items.isEmpty()) {
            lastCount = items.size();
            clearItems();
        }
    }

    @Override
    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    @Override
    public void unregister() {
        api.removeSmsDialogChangedListener(dialogListener);
    }

    @Override
    protected void requestData() {
        // Captured before the request so the callback can detect a clear that happened meanwhile.
        // For example, with lastCount 120 and an empty list, the request asks for 50 + 120 = 170
        // messages with no anchor. With lastCount 30 it asks for 50. With items present it asks
        // for 50 after the last item's id.
        final int requestGeneration = generation;
        // after a reload, fetch at least as many messages as were shown before
        api.querySms(null, threadId, items.isEmpty() ? null : items.get(items.size() - 1).getId(),
            items.isEmpty() && lastCount > DEFAULT_LOAD_THREAD_SIZE
                ? DEFAULT_LOAD_THREAD_SIZE + lastCount : DEFAULT_LOAD_THREAD_SIZE,
            new SmsListener() {
                @Override
                public void onCompleted(@NonNull final List<SmsItem> result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadComplete();
                            // The list was cleared after this request began, so the stale page is
                            // dropped. Because onLoadComplete already reset the flag, the notify
                            // makes getCount see the empty list and start a new load.
                            if (requestGeneration != generation) {
                                notifyDataSetChanged();
                                return;
                            }
                            if (result.isEmpty()) {
                                return;
                            }
                            items.addAll(result);
                            notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFailed();
                        }
                    });
                }
            });
    }

    @Override
    public int getCount() {
        // An empty list triggers the first load. An empty result adds nothing, so further loads
        // happen only when the list is next seen empty.
        if (items.isEmpty()) {
            loadMore();
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Prefetch threshold: with 50 items, any position from 25 up asks for the next page.
        if (position >= items.size() / 2) {
            loadMore();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (position >= items.size() / 2) {
            loadMore();
        }
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= items.size() / 2) {
            loadMore();
        }
        final SmsItem item = items.get(position);
        View view = convertView;
        // Avatar tint and bubble background are set only when a view is inflated. Text and time
        // are set on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setColorFilter(AvatarColors.colorFor(item.getFrom()));
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.textArea);
            Drawable background = view.getResources().getDrawable(R.drawable.sms_background);
            background = DrawableCompat.wrap(background);
            DrawableCompat.setTint(background, AvatarColors.colorFor(item.getFrom()));
            layout.setBackground(background);
        }
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView time = (TextView) view.findViewById(R.id.time);
        text.setText(item.getText());
        time.setText(getTimeFormat().format(new Date(item.getTimestamp())));
        return view;
    }
}
