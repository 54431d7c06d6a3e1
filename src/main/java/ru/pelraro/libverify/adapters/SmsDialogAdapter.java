package ru.pelraro.libverify.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.libverify.R;
import ru.pelraro.libverify.api.VerificationApi;
import ru.pelraro.libverify.api.VerificationApi.SmsDialogChangedListener;
import ru.pelraro.libverify.api.VerificationApi.SmsDialogItem;
import ru.pelraro.libverify.api.VerificationApi.SmsDialogsListener;
import ru.pelraro.libverify.notifications.AvatarColors;

/**
 * Lists SMS dialogs; any dialog change drops every row, and the next count query reloads them.
 */
public class SmsDialogAdapter extends BaseSmsAdapter {

    private final int layoutRes;
    private final SmsDialogChangedListener dialogListener = new DialogChangedListener();

    public SmsDialogAdapter(@NonNull Context context, @NonNull VerificationApi api, @LayoutRes int layoutRes) {
        super(context, api);
        this.layoutRes = layoutRes;
    }

    private final ArrayList<SmsDialogItem> dialogs = new ArrayList<SmsDialogItem>();

    /**
     * Whichever item changed, even null, all rows are cleared. The clear is posted to the handler,
     * so the list and notifyDataSetChanged stay on the adapter's thread.
     */
    private class DialogChangedListener implements SmsDialogChangedListener {
        @Override
        public void onChanged(@Nullable SmsDialogItem item) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clearDialogs();
                }
            });
        }
    }

    private void clearDialogs() {
        dialogs.clear();
        notifyDataSetChanged();
    }

    /**
     * Subscribes first, then drops rows cached before registration and starts a fresh load.
     */
    @Override
    public void register() {
        api.addSmsDialogChangedListener(dialogListener);
        clearDialogs();
        if (dialogs.isEmpty()) {
            loadMore();
        }
    }

    @Override
    public void unregister() {
        api.removeSmsDialogChangedListener(dialogListener);
    }

    /**
     * Results are appended, not replaced, on the handler thread. The loading flag is reset before
     * the empty check, so an empty result still allows later loads.
     */
    @Override
    protected void requestData() {
        api.querySmsDialogs(new SmsDialogsListener() {
            @Override
            public void onCompleted(@NonNull final List<SmsDialogItem> items) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadComplete();
                        if (items.isEmpty()) {
                            return;
                        }
                        dialogs.addAll(items);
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

    /**
     * An empty list starts a load here, so attaching the adapter to a list view is enough to fetch
     * data.
     */
    @Override
    public int getCount() {
        if (dialogs.isEmpty()) {
            loadMore();
        }
        return dialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dialogs.get(position).getId();
    }

    /**
     * Both branches set the typeface because recycled views keep whatever style they had before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SmsDialogItem item = dialogs.get(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView lastText = (TextView) view.findViewById(R.id.lastText);
        TextView lastTime = (TextView) view.findViewById(R.id.lastTime);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setColorFilter(AvatarColors.colorFor(item.getFrom()));
        name.setText(item.getFrom());
        if (!TextUtils.isEmpty(item.getLastText())) {
            lastText.setText(item.getLastText());
            lastTime.setText(getTimeFormat().format(new Date(item.getLastTimestamp())));
        }
        if (item.hasUnread()) {
            name.setTypeface(null, Typeface.BOLD);
            lastText.setTypeface(null, Typeface.BOLD);
        } else {
            name.setTypeface(null, Typeface.NORMAL);
            lastText.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
