/*
 * Base fragment for a media gallery grid. It sizes the grid from the display width and a column
 * width that subclasses supply, sets the recycled-view pool size, and adds decorators that pad the
 * first and last rows. It also loads the broken and placeholder drawables from the theme. In the
 * lifecycle, onAttach reads the theme and takes the cache info and thumbnail source from the host.
 * onActivityCreated sends the host's action click to onContentClick, onResume refreshes the
 * gallery controller and registers the fragment, and onPause unregisters it. The host activity is
 * cast to GalleryActivity and BrowserSelectionInterface, so any other host throws
 * ClassCastException.
 */
package ru.pelraro.filemanager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import ru.velvatra.R;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "BaseGridFragment")
public abstract class GalleryBaseFragment extends Fragment implements ValueAnimator.AnimatorUpdateListener {
    private static final Log log = Log.getLog(GalleryBaseFragment.class);

    /**
     * Not assigned in this class; subclasses set it.
     */
    protected GalleryParams params;

    // Recycler view
    private RecyclerView recyclerView;
    /**
     * Set by addGridDecorations and kept so onAnimationUpdate can remove it and add it again; null
     * until that call.
     */
    private GridPaddingItemDecorator paddingDecorator;
    /**
     * Pixel spacing above the first row and below the last row. It comes from the theme attribute
     * gridSpacing and defaults to 0.
     */
    private int decorationSpacing = 0;
    private MemoryCacheInfo memoryCacheInfo;
    private ThumbnailSource thumbnailSource;
    private BrokenResourceProvider brokenResourceProvider;

    /**
     * Reads GalleryTheme attributes from the activity theme. The provider is built inside the try
     * because it must read its drawable ids before the finally block recycles the TypedArray, and
     * the array is recycled even if construction throws.
     */
    private void initBrokenResourceProvider() {
        TypedArray res = null;
        try {
            res = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.GalleryTheme, 0, 0);
            setDecorationSpacing(res.getDimensionPixelSize(R.styleable.GalleryTheme_gridSpacing, 0));
            brokenResourceProvider = new MediaBrokenResourceProvider(getActivity(), res);
        } finally {
            if (res != null) {
                res.recycle();
            }
        }
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced directly.
     */
    private Point getDisplaySize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Uses integer division: a 1920 px high display with 360 px columns gives 5 rows. A column
     * width of 0 throws ArithmeticException.
     */
    protected int getVisibleRowCount() {
        return getDisplaySize().y / getColumnWidth();
    }

    public ThumbnailSource getThumbnailSource() {
        return thumbnailSource;
    }

    /**
     * If the back stack has no entries, the activity finishes; otherwise the top entry is popped.
     * A detached fragment does nothing.
     */
    public void navigateBack() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                activity.finish();
            } else {
                fm.popBackStack();
                // Runs the pop now, so the fragment manager state is settled when this method
                // returns.
                fm.executePendingTransactions();
            }
        }
    }

    public abstract void onContentClick();

    protected void setMemoryCacheInfo(final MemoryCacheInfo memoryCacheInfo) {
        this.memoryCacheInfo = memoryCacheInfo;
    }

    public void setDecorationSpacing(int decorationSpacing) {
        this.decorationSpacing = decorationSpacing;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Sets the pool for view type 0 to visible rows times columns plus 5 spare views. On a
        // 1080x1920 display with 360 px columns that is 5 * 3 + 5 = 20. This queries the display,
        // so the fragment must be attached.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, getVisibleRowCount() * getSpanCount() + 5);
    }

    public void setThumbnailSource(ThumbnailSource thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must implement BrowserSelectionInterface, or the cast throws.
        BrowserSelectionInterface actionBar = (BrowserSelectionInterface) getActivity();
        actionBar.setOnActionClickListener(clickListener);
        actionBar.updateActionState();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onContentClick();
        }
    };

    /**
     * Removing the padding decorator and adding it again makes RecyclerView recompute item offsets
     * on each animation frame. This expects addGridDecorations to have run first.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        recyclerView.removeItemDecoration(paddingDecorator);
        recyclerView.addItemDecoration(paddingDecorator);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the theme here, while the activity is available.
        initBrokenResourceProvider();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a GalleryActivity host supplies these. With any other host, memoryCacheInfo stays
        // null and calcCacheSize cannot be used.
        if (context instanceof GalleryActivity) {
            GalleryActivity activity = (GalleryActivity) context;
            setMemoryCacheInfo(activity.getMemoryCacheInfo());
            setThumbnailSource(activity.getThumbnailSource());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((GalleryActivity) getActivity()).unregisterFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the controller on every resume, before the fragment registers as current.
        refreshGalleryState();
        GalleryActivity activity = (GalleryActivity) getActivity();
        activity.registerFragment(this);
        activity.setCurrentFragment(this);
    }

    /**
     * RecyclerView adds up the insets of both decorators. A first-row cell therefore gets the
     * spacing plus the header height on top, and a last-row cell gets the spacing plus the footer
     * height below.
     */
    protected void addGridDecorations(RecyclerView recyclerView, GridLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        recyclerView.addItemDecoration(paddingDecorator = new GridPaddingItemDecorator(layoutManager, adapter));
        recyclerView.addItemDecoration(new GridOffsetItemDecorator(layoutManager, adapter));
    }

    protected void refreshGalleryState() {
        ((GalleryActivity) getActivity()).getGalleryController().refresh();
    }

    protected abstract int getColumnWidth();

    /**
     * Uses float division rounded to the nearest pixel: 1080 / 3 = 360, and 1000 / 3 = 333.33,
     * which rounds to 333.
     */
    protected int getCellWidth() {
        int spanCount = getSpanCount();

        return Math.round(((float) getDisplaySize().x) / spanCount);
    }

    public BrokenResourceProvider getBrokenResourceProvider() {
        return brokenResourceProvider;
    }

    /**
     * Counts whole columns only: 1080 / 360 = 3 and 1000 / 360 = 2. A column wider than the
     * display gives 0.
     */
    protected int getSpanCount() {
        int columnCount = getDisplaySize().x / getColumnWidth();
        return columnCount;
    }

    /**
     * Decides row membership from the adapter position and the layout manager's span count.
     */
    private class BaseGridItemDecorator extends RecyclerView.ItemDecoration {
        final GridLayoutManager layoutManager;
        final RecyclerView.Adapter<?> adapter;

        private BaseGridItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        /**
         * The last row holds itemCount mod span items, or a full span when the count divides
         * evenly. With 10 items in 3 columns the last row has 1 item, so only position 9 matches.
         * With 9 items, positions 6 to 8 match.
         */
        boolean isLastRow(int position) {
            int columnCount = adapter.getItemCount() % layoutManager.getSpanCount();
            if (columnCount == 0) {
                columnCount = layoutManager.getSpanCount();
            }

            return adapter.getItemCount() - position <= columnCount;
        }

        /**
         * Positions 0 to span - 1 form the first row.
         */
        boolean isFirstRow(int position) {
            return position < layoutManager.getSpanCount();
        }

    }

    public class GridPaddingItemDecorator extends BaseGridItemDecorator {

        public GridPaddingItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The super call leaves the rect zeroed, so only the top and bottom get spacing. The
            // left and right stay 0.
            int offset = decorationSpacing;
            int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            outRect.top = isFirstRow(adapterPosition) ? offset : 0;
            outRect.bottom = isLastRow(adapterPosition) ? offset : 0;
        }
    }

    public class GridOffsetItemDecorator extends BaseGridItemDecorator {
        public GridOffsetItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, recyclerView, state);
            int childAdapterPosition = recyclerView.getChildViewHolder(view).getAdapterPosition();
            outRect.left = 0;
            // Header and footer heights are read from the GalleryActivity on every offset pass, so
            // changes show up at the next layout.
            outRect.top = isFirstRow(childAdapterPosition) ? getHeaderHeight() : 0;
            outRect.right = 0;
            outRect.bottom = isLastRow(childAdapterPosition) ? getFooterHeight() : 0;
        }

        protected int getFooterHeight() {
            return ((GalleryActivity)getActivity()).getGridBottomOffset();
        }

        protected int getHeaderHeight() {
            return ((GalleryActivity)getActivity()).getGridTopOffset();
        }
    }

    /**
     * Takes 70% of the cache max size divided by the ratio, in the units getMaxSize reports. For
     * example, 100 with a ratio of 2 gives 100 / 2 * 0.7 = 35.
     */
    protected long calcCacheSize(final int cacheRatio) {
        return Math.round(((double) memoryCacheInfo.getMaxSize()) / cacheRatio * 0.7);
    }

    /**
     * Flags that choose whether videos and images are shown. Each flag is parcelled as one byte,
     * video first.
     */
    public static class GalleryParams implements Parcelable, Serializable {

        private static final long serialVersionUID = -2928616125788409300L;
        private final boolean showVideo;
        private final boolean showImages;

        /**
         * Must read the flags in the same order that writeToParcel writes them.
         */
        protected GalleryParams(Parcel in) {
            this.showVideo = in.readByte() != 0;
            this.showImages = in.readByte() != 0;
        }

        public GalleryParams(boolean includeVideo, boolean includeImages) {
            this.showVideo = includeVideo;
            this.showImages = includeImages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isShowImages() {
            return showImages;
        }

        public boolean isShowVideo() {
            return showVideo;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order matches the parcel constructor.
            dest.writeByte((byte) (showVideo ? 1 : 0));
            dest.writeByte((byte) (showImages ? 1 : 0));
        }

        public static final Parcelable.Creator<GalleryParams> CREATOR = new Parcelable.Creator<GalleryParams>() {
            @Override
            public GalleryParams createFromParcel(Parcel in) {
                return new GalleryParams(in);
            }

            @Override
            public GalleryParams[] newArray(int size) {
                return new GalleryParams[size];
            }
        };
    }

    /**
     * Holds the drawables that are resolved once from the theme when the provider is constructed.
     */
    private static class MediaBrokenResourceProvider implements BrokenResourceProvider {

        private Drawable imageBroken;
        private Drawable videoBroken;
        private Drawable imagePlaceholder;
        private Drawable videoPlaceholder;

        MediaBrokenResourceProvider(Context context, TypedArray theme) {
            initDrawables(context, theme);
        }

        /**
         * If a broken attribute is missing, its resource id defaults to 0. If a placeholder
         * attribute is missing, it falls back to the transparent color.
         */
        private void initDrawables(Context context, TypedArray theme) {
            imageBroken = context.getDrawable(theme.getResourceId(R.styleable.GalleryTheme_imageBroken, 0));
            imagePlaceholder = context.getDrawable(theme.getResourceId(R.styleable.GalleryTheme_imagePlaceholder, android.R.color.transparent));
            videoBroken = context.getDrawable(theme.getResourceId(R.styleable.GalleryTheme_videoBroken, 0));
            videoPlaceholder = context.getDrawable(theme.getResourceId(R.styleable.GalleryTheme_videoPlaceholder, android.R.color.transparent));
        }

        @Override
        public Drawable getVideoBroken() {
            return videoBroken;
        }

        @Override
        public Drawable getImageBroken() {
            return imageBroken;
        }

        @Override
        public Drawable getImagePlaceholder() {
            return imagePlaceholder;
        }

        @Override
        public Drawable getVideoPlaceholder() {
            return videoPlaceholder;
        }
    }

}
