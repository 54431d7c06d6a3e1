/*
 * Shows the media of one gallery folder as a selectable thumbnail grid and keeps a shared
 * selection in step with taps. The hosting GalleryActivity serves as the selection store, so the
 * fragment must be attached to one. The folder's bucket ids feed the inherited loader, whose
 * results reach the adapter through onThumbnailsLoaded. Each cell loads its image asynchronously
 * and shows a check mark read from the selection at bind time. Tapping a cell or the content
 * action changes the selection, rebinds the affected cells and reports the change. Files that no
 * longer exist on disk are dropped from the list and deselected.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.velvatra.R;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.filemanager.widget.CropCenterAndRotateImageView;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logTag = "GalleryBrowserMediaFragment", logLevel = Level.V)
public class GalleryMediaFragment extends GalleryLoaderFragment implements AdapterView.OnItemClickListener {
    private static final Log logger = Log.getLog(GalleryMediaFragment.class);
    private static final String KEY_FOLDER = "folder";

    /**
     * Created in onCreateView; it holds the same list object that onItemClick and
     * removeUnavailableThumbnails change in place.
     */
    private GridAdapter adapter;
    private FolderData folder;
    /**
     * The attached GalleryActivity, set in onAttach.
     */
    private BrowserSelectionInterface<SelectedFileInfo> selection;
    private GridLayoutManager layoutManager;
    private BaseBrowser.BottomBarShowRule bottomBarShowRule;
    private View emptyView;

    /**
     * Both layout ids are read from the theme in onAttach, so they are ready before onCreateView
     * inflates them.
     */
    private int layoutRes;
    private int itemLayoutRes;

    /**
     * Serializable so it can be kept in the saved instance state. The ids are copied into a
     * HashSet, so duplicates collapse, and an empty collection leaves an empty set.
     */
    public static class FolderData implements Serializable {
        private static final long serialVersionUID = -313395024291517651L;

        private Set<Long> mFolderBucketIds = new HashSet<>();
        private final String mFolderName;

        public FolderData(String folderName, Collection<Long> bucketIds) {
            mFolderName = folderName;
            mFolderBucketIds.addAll(bucketIds);
        }

        public Set<Long> getFolderBucketIds() {
            return mFolderBucketIds;
        }

        public String getFolderName() {
            return mFolderName;
        }
    }

    /**
     * Holds one grid cell's views and sends taps on the whole cell to a shared item-click
     * listener.
     */
    public static class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Thumbnail item;
        AdapterView.OnItemClickListener clickListener;
        CropCenterAndRotateImageView thumbnailView;
        CheckableView checkView;
        @Nullable
        TextView metadataView;
        ImageView iconView;
        View badgeView;

        /**
         * Instantiates a new content view holder.
         *
         * @param parentView    the parent view
         * @param layoutItemRes the layout item res
         * @param clickListener the click listener
         */
        public MediaHolder(ViewGroup parentView, @LayoutRes int layoutItemRes, AdapterView.OnItemClickListener clickListener) {
            super(((LayoutInflater) parentView.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutItemRes, parentView, false));
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);

            thumbnailView = (CropCenterAndRotateImageView) itemView.findViewById(R.id.s);
            thumbnailView.init();
            checkView = (CheckableView) itemView.findViewById(R.id.f);
            // The listener is added so the check icon is rebuilt on later layout changes, and
            // generateIcon is called once at once so the icon exists before any layout change
            // happens.
            IconGeneratorListener iconGeneratorListener = new IconGeneratorListener(parentView.getContext(), true);
            checkView.addOnLayoutChangeListener(iconGeneratorListener);
            iconGeneratorListener.generateIcon(checkView);
            iconView = (ImageView) itemView.findViewById(R.id.t);
            // The icon view is optional in the item layout and is set only when that layout has
            // it.
            if (iconView != null) {
                iconView.setImageDrawable(parentView.getContext().getDrawable(R.drawable.a));
            }
            metadataView = (TextView) itemView.findViewById(R.id.u);
            logger.d("metadata view : " + metadataView);
            badgeView = itemView.findViewById(R.id.k);
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION while the item is being removed or animated; such
            // clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // No AdapterView exists, so null is passed. getItemId gives the thumbnail id because
            // the adapter uses stable ids.
            clickListener.onItemClick(null, view, position, getItemId());
        }

    }

    @LogConfig(logTag = "GridAdapter", logLevel = Level.V)
    public class GridAdapter extends RecyclerView.Adapter<MediaHolder> {
        private final Log logger =
                Log.getLog(GridAdapter.class);

        private Context context;

        private List<Thumbnail> thumbnails;

        private int thumbnailSize = getCellWidth();
        /**
         * Sized for the cells on one screen plus 5 spares, for example 3 columns times 4 visible
         * rows plus 5, which gives 17.
         */
        private long cacheSize = calcCacheSize(getSpanCount() * getVisibleRowCount() + 5);
        private ThumbnailCallback callback = new ThumbnailCallback(getBrokenResourceProvider());

        public GridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Get source for thumbnail by position
         */
        public Thumbnail getThumbnail(int position) {
            if (thumbnails != null)
                return thumbnails.get(position);
            return null;
        }

        /**
         * Linear search by id only, so the path and other fields of the argument do not matter;
         * returns -1 when nothing matches or no data is set.
         */
        public int indexOfFile(SelectedFileInfo file) {
            if (thumbnails != null) {
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (thumbnails.get(i).getId() == file.getId()) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            final Thumbnail thumbnail = getThumbnail(position);
            holder.item = thumbnail;

            logger.d("onBindViewHolder, holder.item.mediaId = " + holder.item.getId() + ", position = "
                    + position + ", view = " + holder.thumbnailView.getTag());

            // The badge is shown only for thumbnails that have playback data.
            holder.badgeView.setVisibility(thumbnail.getPlaybackData() != null ? View.VISIBLE : View.GONE);

            holder.thumbnailView.setBackgroundDrawable(getBrokenResourceProvider().getBackgroundDrawable());
            // Clears the image left from the cell's previous item, so the old picture does not
            // show while the new one loads.
            holder.thumbnailView.setImageDrawable(null);
            AsyncThumbnailLoader asyncThumbnailLoader = AsyncThumbnailLoaderImpl.getInstance(context);
            asyncThumbnailLoader.loadThumbnail(thumbnail,
                    holder.thumbnailView,
                    thumbnailSize,
                    thumbnailSize,
                    callback,
                    cacheSize);

            // The check state is read from the selection on every bind, so calling
            // notifyItemChanged or notifyDataSetChanged is what refreshes check marks after the
            // selection changes.
            holder.checkView.setChecked(selection.isSelected(SelectedFileInfo.fromThumbnail(thumbnail)));
        }

        @Override
        public final MediaHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            logger.d("onCreateViewHolder");
            return createHolder(parentView);
        }

        /**
         * Get source for all thumbnails of grid
         */
        public List<Thumbnail> getData() {
            return thumbnails;
        }

        @Override
        public int getItemCount() {
            return thumbnails == null ? 0 : thumbnails.size();
        }

        @Override
        public long getItemId(int position) {
            // The id serves as the stable id; without data it is 0.
            return thumbnails != null ? thumbnails.get(position).getId() : 0;
        }

        @NonNull
        protected MediaHolder createHolder(ViewGroup parentView) {
            return new MediaHolder(parentView, itemLayoutRes, GalleryMediaFragment.this);
        }

        @Override
        public void onViewAttachedToWindow(MediaHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(MediaHolder holder) {
            super.onViewDetachedFromWindow(holder);
            logger.d("onViewDetached, holder.item.mediaId = " + holder.item.getId() + ", position = "
                    + holder.getAdapterPosition() + ", view = " + holder.itemView);
        }

        @Override
        public void onViewRecycled(MediaHolder holder) {
            super.onViewRecycled(holder);
            // Drops the image so a recycled cell shows nothing stale before its next bind.
            holder.thumbnailView.setImageDrawable(null);
            logger.d("onViewRecycled, holder.item.mediaId = " + holder.item.getId() + ", position = "
                    + holder.getAdapterPosition() + ", view = " + holder.itemView);
        }

        /**
         * Keeps the list passed in, not a copy, and redraws the whole grid.
         */
        public void setData(List<Thumbnail> thumbnails) {
            this.thumbnails = thumbnails;

            super.notifyDataSetChanged();
        }
    }

    /**
     * Reads the grid and item layouts from the GalleryTheme attributes and falls back to the
     * default layouts when the theme does not set them. The TypedArray is recycled in the finally
     * block even if reading fails.
     */
    private void initBrokenResourceProvider() {
        TypedArray typedArray = null;
        try {
            typedArray = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.GalleryTheme, 0, 0);
            layoutRes = typedArray.getResourceId(R.styleable.GalleryTheme_mediaLayout, R.layout.k);
            itemLayoutRes = typedArray.getResourceId(R.styleable.GalleryTheme_mediaItemLayout, R.layout.e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected View getEmptyView() {
        return emptyView;
    }

    /**
     * Closes the activity when nothing has loaded and no folder is set. Otherwise it pops the back
     * stack and runs the pop at once, or, with an empty back stack, shows a new gallery fragment
     * built from the intent's parameters.
     */
    @Override
    public void navigateBack() {
        GalleryActivity context = (GalleryActivity) getActivity();
        if (context != null) {
            if (!isLoaded() && getBucketIds() == null) {
                context.finish();
            } else {
                FragmentManager fm = context.getSupportFragmentManager();
                if (fm.getBackStackEntryCount() == 0) {
                    GalleryBaseFragment.GalleryParams params = (GalleryBaseFragment.GalleryParams) context.getIntent()
                            .getSerializableExtra("GALLERY_SHOW_EXTRA_PARAMS");
                    context.showFragment(context.createGalleryFragment(params), false);
                } else {
                    fm.popBackStack();
                    fm.executePendingTransactions();
                }
            }
        }
    }

    @Override
    protected Collection<Long> getBucketIds() {
        // An empty bucket set is reported as null, which navigateBack checks.
        return folder.getFolderBucketIds().isEmpty() ? null : folder.getFolderBucketIds();
    }

    /**
     * Toggles select-all over the files that still exist. With 5 files and 3 selected, the
     * selection is cleared and all 5 are selected. With all 5 selected, or an empty list, it is
     * only cleared.
     */
    @Override
    public void onContentClick() {
        List<Thumbnail> t = adapter.getData();
        // Missing files are removed before counting, so they count neither as selected nor toward
        // the total.
        removeUnavailableThumbnails(t);
        List<SelectedFileInfo> selectedFileInfoList = new ArrayList<>(t.size());
        for (Thumbnail thumbnail : t) {
            SelectedFileInfo selectedFileInfo = SelectedFileInfo.fromThumbnail(thumbnail);
            selectedFileInfoList.add(selectedFileInfo);
        }

        // if not everything is selected then add all items to selection
        int selectedCount = 0;
        for (SelectedFileInfo info : selectedFileInfoList) {
            if (selection.isSelected(info)) selectedCount++;
        }
        boolean selectAll = selectedCount < t.size();

        // The selection is cleared in both branches, so an item selected outside this list is also
        // deselected.
        selection.clearSelection();
        if (selectAll) {
            for (SelectedFileInfo info : selectedFileInfoList) {
                if (!selection.isSelected(info)) selection.setSelected(info, true);
            }
        }
        // A full redraw is needed because any cell's check mark may have changed.
        adapter.notifyDataSetChanged();

        selection.onSelectionChanged();

        checkEmptyState();
    }

    @Override
    protected void onThumbnailsLoaded(List<Thumbnail> thumbnails) {
        adapter.setData(thumbnails);
    }

    @DrawableRes
    protected int getHomeIndicatorRes() {
        return R.drawable.g;
    }

    public BrowserSelectionInterface<SelectedFileInfo> getSelection() {
        return selection;
    }

    @NonNull
    protected GridAdapter createAdapter() {
        return new GridAdapter(getActivity());
    }

    /**
     * Sets folder.
     *
     * @param folder the folder
     */
    public void setFolder(FolderData folder) {
        this.folder = folder;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must be a GalleryActivity, since it is both the selection store and the
        // navigation target; any other activity causes an IllegalStateException.
        if (activity instanceof GalleryActivity) {
            selection = (GalleryActivity) activity;
        } else {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        }

        // Run here so layoutRes is set before onCreateView inflates it.
        initBrokenResourceProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the folder saved by onSaveInstanceState. On a first start it comes from
        // setFolder instead.
        if (savedInstanceState != null) {
            folder = (FolderData) savedInstanceState.getSerializable(KEY_FOLDER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            params = (GalleryBaseFragment.GalleryParams) getArguments().getSerializable("GALLERY_SHOW_EXTRA_PARAMS");
        }

        View root = inflater.inflate(layoutRes, container, false);
        setRecyclerView((RecyclerView) root.findViewById(R.id.w));
        // The layout manager is built before the adapter because the adapter's cell and cache
        // sizes depend on the span count.
        layoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        getRecyclerView().setLayoutManager(layoutManager);
        adapter = createAdapter();
        // Stable ids must be turned on before the adapter is set on the RecyclerView. The ids come
        // from getItemId.
        adapter.setHasStableIds(true);
        addGridDecorations(getRecyclerView(), layoutManager, adapter);

        // Built from the layout manager and adapter; onResume adds it and onPause removes it.
        bottomBarShowRule = new BaseBrowser.BottomBarShowRule(layoutManager, adapter);

        emptyView = root.findViewById(R.id.j);

        getRecyclerView().setAdapter(adapter);

        ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate =
                ((BaseBrowser) getActivity()).getScrollListenerDelegate();

        // Sends the grid's scroll events to the activity's toolbar animator.
        getRecyclerView().setOnScrollListener(new ToolBarAnimatorImpl.RecyclerViewOnScrollListener(getActivity(), scrollListenerDelegate));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The thumbnail is read before the existence check, so the position must still be valid in
        // the adapter's list.
        SelectedFileInfo selectedFile = SelectedFileInfo.fromThumbnail(adapter.getThumbnail(position));
        GalleryActivity activity = (GalleryActivity) getActivity();
        // A missing file is deselected and its cell removed in place, so the positions after it
        // shift down by one.
        if (!FileUtils.exists(selectedFile.getFilePath())) {
            selection.setSelected(selectedFile, false);
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            if (activity.isMultiSelectMode()) {
                boolean checked = selection.isSelected(selectedFile);
                selection.setSelected(selectedFile, !checked);
            } else // single selection mode
            {
                // The selected files are fetched before the new one is selected, so the cells that
                // held the earlier selection can be rebound to clear their check marks.
                List<SelectedFileInfo> selectedItems = ((GalleryActivity) getActivity()).getSelectedFiles();
                selection.setSelected(selectedFile, true);
                for (SelectedFileInfo unselectedFile : selectedItems) {
                    int positionToUncheck = adapter.indexOfFile(unselectedFile);
                    if (positionToUncheck >= 0) {
                        adapter.notifyItemChanged(positionToUncheck);
                    }
                }
            }
            adapter.notifyItemChanged(position);
        }
        // Reported in every branch, including the removal of a missing file.
        selection.onSelectionChanged();

        checkEmptyState();
    }

    /**
     * Removes the show rule that onResume adds, so the toolbar animator keeps no rule for a
     * fragment that is not showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().removeShowRule(getShowRule());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getHomeIndicatorRes());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(folder.getFolderName());
            GalleryActivity activity = (GalleryActivity) getActivity();
            activity.updateSelectionMode(activity.isMultiSelectMode());
        }
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().addShowRule(getShowRule());
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        return bottomBarShowRule;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FOLDER, folder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getColumnWidth() {
        return getResources().getDimensionPixelSize(R.dimen.b);
    }

    /**
     * Uses the iterator's remove so items can be deleted during the loop. Each missing file is
     * also deselected.
     */
    private void removeUnavailableThumbnails(List<Thumbnail> source) {
        Iterator<Thumbnail> iterator = source.iterator();
        while (iterator.hasNext()) {
            Thumbnail thumbnail = iterator.next();
            if (!FileUtils.exists(thumbnail.getSource().getPath())) {
                selection.setSelected(SelectedFileInfo.fromThumbnail(thumbnail), false);
                iterator.remove();
            }
        }
    }

    /**
     * Only shows the empty view when the list is empty and never hides it.
     */
    private void checkEmptyState() {
        if (adapter.getData().size() == 0) setEmptyViewVisibility(View.VISIBLE);
    }
}
