/*
 * Feeds a RecyclerView with media thumbnails from the list given to setItems, followed by one
 * extra tile that opens the full gallery. When permission is denied, the whole list collapses to a
 * single permission tile; an empty list shows one empty-state tile instead. Layout resource ids
 * serve both as view types and as stable ids for these fixed tiles. Binding sizes and rotates each
 * thumbnail, shows video duration and asks the presenter to load the image. Taps go back to the
 * presenter to toggle selection, open the gallery or request permissions, and a "checked" payload
 * lets selection changes redraw only the check state.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.IconGeneratorListener;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.ui.fragments.view.ScalingImageView;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Pixel bounds read from dimension resources. maxWidth and maxHeight cap the requested
     * thumbnail load, and minWidth and maxWidth are handed to the load callback.
     */
    private final int minWidth;
    private List<ThumbnailViewModel> items;

    private int maxWidth, maxHeight;
    private FilePickerPresenter presenter;
    private boolean permissionDenied;
    private IconGeneratorListener iconListener;


    public ThumbnailsAdapter(Context context, FilePickerPresenter presenter) {
        final Resources resources = context.getResources();
        maxHeight = resources.getDimensionPixelSize(R.dimen.thumbnail_max_height);
        maxWidth = resources.getDimensionPixelSize(R.dimen.thumbnail_max_width);
        minWidth = resources.getDimensionPixelSize(R.dimen.thumbnail_min_width);
        this.presenter = presenter;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged. getItemId supplies
        // media ids for items and layout ids for the fixed tiles.
        setHasStableIds(true);
        iconListener = new IconGeneratorListener(context, false);

    }

    private void bindDuration(ThumbnailViewModel item, ThumbnailHolder holder) {
        // Only a positive duration counts as video. At zero or below, the icon is hidden and the
        // duration text is left untouched.
        if (item.getDuration() > 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.durationView.setText(formatDuration(item.getDuration()));
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    // Formats a duration in seconds as [h:]m:ss
    private String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        // Example: 3725 seconds gives 1 hour and 62 total minutes. The minute part printed is 62 -
        // 60 = 2 and the seconds are 3725 - 3720 = 5, padded to 05, giving 1:2:05. With no hours,
        // 75 seconds gives 1:15.
        final long hours = TimeUnit.SECONDS.toHours(duration);
        final long minutes = TimeUnit.SECONDS.toMinutes(duration);
        if (hours > 0) {
            builder.append(hours).append(':');
        }
        builder.append(minutes - TimeUnit.HOURS.toMinutes(hours)).append(':');
        final long seconds = duration
                - TimeUnit.MINUTES.toSeconds(minutes);
        if (seconds < 10) {
            builder.append('0');
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * Only notifies RecyclerView and leaves the list untouched. The item must therefore already be
     * removed from the list passed to setItems, or getItemCount will disagree with the
     * notification.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // Permission denial overrides the list and gives one permission tile. Otherwise there is
        // one row per item plus one extra row: the gallery tile, or the empty tile when the list
        // is empty. Before any list is set, the count is 0.
        if (permissionDenied) {
            return 1;
        }
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Fixed tiles reuse their layout resource id as a stable id, which keeps them distinct
        // from each other; item rows use the media id.
        if (permissionDenied) {
            return R.layout.thumbnail_permission;
        }
        if (items.isEmpty()) {
            return R.layout.thumbnail_empty;
        }
        if (position < items.size()) {
            return items.get(position).getId();
        }
        return R.layout.thumbnail_open_allmedia;
    }

    @Override
    public int getItemViewType(int position) {
        if (permissionDenied) {
            return R.layout.thumbnail_permission;
        }
        // With an empty list, the single row counted by getItemCount is the empty tile.
        if (items.isEmpty()) {
            return R.layout.thumbnail_empty;
        }
        // The row right after the last item is the open-gallery tile.
        if (position == items.size()) {
            return R.layout.thumbnail_open_allmedia;
        }
        return R.layout.thumbnail_item;
    }

    public void setPermissionDenied(boolean permissionDenied) {
        this.permissionDenied = permissionDenied;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setItems(@NonNull List<ThumbnailViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void notifyItemChecked(int position) {
        // The non-empty payload makes onBindViewHolder refresh only the check state, skipping the
        // resize and the thumbnail reload.
        notifyItemChanged(position, "checked");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates with no payloads, which means a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Fixed tiles have no per-position data to bind.
        if (holder.getItemViewType() != R.layout.thumbnail_item) {
            return;
        }
        final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        final ThumbnailViewModel item = items.get(position);

        // Check state is applied on every bind, full or partial. A checked view gets the icon
        // listener, so its icon is generated now and again after each layout change. Unchecking
        // detaches the listener and clears the background, so a recycled view does not keep a
        // checked look.
        thumbnailHolder.checkable.setChecked(item.isChecked());
        if (item.isChecked()) {
            thumbnailHolder.checkable.addOnLayoutChangeListener(iconListener);
            iconListener.generateIcon(thumbnailHolder.checkable);
        } else {
            thumbnailHolder.checkable.removeOnLayoutChangeListener(iconListener);
            thumbnailHolder.checkable.setBackgroundColor(Color.TRANSPARENT);
        }

        // Full bind only. Sets aspect ratio, rotation and size from the model and clears any image
        // or background left by a recycled view. It then starts the presenter's load with the max
        // bounds and a callback that holds this holder.
        if(payloads.isEmpty()) {
            thumbnailHolder.getAspectLayout().setAspectRatio(item.getThumbnailSize());
            thumbnailHolder.getThumbnail().setImageRotation(item.getRotation());
            thumbnailHolder.getThumbnail().setImageSize(item.getThumbnailSize());
            thumbnailHolder.getThumbnail().setImageDrawable(null);
            if (thumbnailHolder.getThumbnail().getBackground() != null) {
                thumbnailHolder.getThumbnail().setBackgroundDrawable(null);
            }

            bindDuration(item, thumbnailHolder);
            presenter.loadThumbnail(item,
                    thumbnailHolder.getThumbnail(),
                    maxWidth,
                    maxHeight,
                    new FilepickerThumbnailLoadCallback(thumbnailHolder, minWidth, maxWidth));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id itself, so it is inflated directly. Only
        // thumbnail_item gets a ThumbnailHolder; every other tile gets a StaticViewHolder.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.thumbnail_item) {
            return new ThumbnailHolder(view);
        }
        return new StaticViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == R.layout.thumbnail_item) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // Drops the image when the row is recycled, so the view does not show the old
            // thumbnail when reused.
            thumbnailHolder.thumbnail.setImageDrawable(null);
        }
    }

    private class StaticViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View clickableView;

        StaticViewHolder(View itemView) {
            super(itemView);
            // Layouts without a clickable_view get no click handler.
            clickableView = itemView.findViewById(R.id.clickable_view);
            if (clickableView != null) {
                clickableView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view type; the empty tile matches no case and does nothing.
            switch (getItemViewType()) {
                case R.layout.thumbnail_open_allmedia:
                    presenter.openGallery();
                    break;
                case R.layout.thumbnail_permission:
                    presenter.requestPermissions();
                    break;
            }
        }
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ScalingImageView thumbnail;
        private CheckableView checkable;
        private AspectRatioFrameLayout aspectLayout;
        private View videoIcon;
        private TextView durationView;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = (ScalingImageView) itemView.findViewById(R.id.thumbnail);
            checkable = (CheckableView) itemView.findViewById(R.id.folder_foreground);
            aspectLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.aspect_layout);
            videoIcon = itemView.findViewById(R.id.video_icon);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
            // Scaling is initialised once per holder, before any bind uses the view.
            thumbnail.initScaling();
            itemView.setOnClickListener(this);
        }

        public ScalingImageView getThumbnail() {
            return thumbnail;
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time. NO_POSITION means the row is being removed or
            // the data changed since layout, so the click is ignored.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                presenter.toggleSelection(position);
            }
        }

        public AspectRatioFrameLayout getAspectLayout() {
            return aspectLayout;
        }
    }
}
