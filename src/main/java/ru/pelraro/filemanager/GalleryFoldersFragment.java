/*
 * Groups loaded media thumbnails into folder tiles and shows them in a vertical grid. When the
 * base loader delivers thumbnails, buildFolders puts each one into a folder keyed by its
 * lowercased bucket name, or into a shared camera folder if its path lies under a camera
 * directory, and also counts it into a synthetic all-media folder. Each folder keeps up to four
 * newest previews. FoldersAdapter picks a one- to four-thumbnail layout per folder from how many
 * previews it holds, then loads them asynchronously. Theme values are read in onAttach before
 * onCreateView, because the root layout, column count and adapter sizes depend on them; the host
 * activity supplies selection state and click handling.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.velvatra.R;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.filemanager.widget.CropCenterAndRotateImageView;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DirectoryUtils;

@LogConfig(logLevel = Level.I, logTag = "GalleryBrowserFoldersFragment")
public class GalleryFoldersFragment extends GalleryLoaderFragment {
    private static final Log log = Log.getLog(GalleryFoldersFragment.class);

    /**
     * Prefixes of camera directories, computed once when the class loads; files whose path starts
     * with any of them are gathered into the camera folder instead of their own bucket.
     */
    private static final String[] excludedPaths;

    private BrowserCallbackInterface<MediaFolderData> callback;
    private BrowserSelectionInterface<SelectedFileInfo> selectionInterface;
    private BaseBrowser.BottomBarShowRule bottomBarShowRule;

    private FoldersAdapter adapter;
    private View emptyView;
    private int layoutOneThumb;
    private int layoutTwoThumbs;
    private int layoutThreeThumbs;
    private int layoutFourThumbs;
    private int rootLayoutRes;

    /**
     * Number of preview slots filled per folder and the upper bound on the layout index; at least
     * 1, defaulting to 4 from the theme.
     */
    private int columnCount;

    static {
        excludedPaths = DirectoryUtils.getCameraDirectories();
    }

    /**
     * Reads the root and tile layouts and the column count from the activity theme's GalleryTheme
     * attributes, falling back to bundled layouts and 4 columns. The TypedArray is recycled in
     * finally even if a lookup throws. It needs an attached activity, so it runs from onAttach.
     */
    private void initBrokenResourceProvider() {
        TypedArray a = null;
        try {
            a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.GalleryTheme, 0, 0);
            rootLayoutRes = a.getResourceId(R.styleable.GalleryTheme_foldersLayout, R.layout.j);
            layoutOneThumb = a.getResourceId(R.styleable.GalleryTheme_folderOneThumbLayout, R.layout.f);
            layoutTwoThumbs = a.getResourceId(R.styleable.GalleryTheme_folderTwoThumbsLayout, R.layout.g);
            layoutThreeThumbs = a.getResourceId(R.styleable.GalleryTheme_folderThreeThumbsLayout, R.layout.h);
            layoutFourThumbs = a.getResourceId(R.styleable.GalleryTheme_folderFourThumbsLayout, R.layout.i);
            // Clamped to 1 because a zero value would make getSpanForThumbnails return Math.min(0,
            // -1) = -1, which getLayoutRes rejects with an exception.
            columnCount = Math.max(1, a.getInteger(R.styleable.GalleryTheme_foldersColumnCount, 4));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Counts one thumbnail into its folder and into the all-media folder, then places it in the
     * preview arrays. Selected items go only into selectedImageList and unselected ones only into
     * imageList, so a folder that has a selection shows those previews instead.
     */
    private void addThumbnail(Thumbnail t, Map<String, MediaFolderData> map, MediaFolderData allFoldersFolder, MediaFolderData cameraFolder) {
        MediaFolderData folder = cameraFolder;

        // файлы из этих папок собираются в папку камеры
        if (!isInExcludedDirectory(t)) {
            // Folders are matched by lowercased display name, so buckets named Photos and photos
            // merge into one folder whose bucketIds set collects both ids.
            folder = map.get(t.getBucketDisplayName().toLowerCase());
            if (folder == null) {
                folder = new MediaFolderData(t.getBucketId(), t.getBucketDisplayName());
                map.put(folder.name.toLowerCase(), folder);
            }
        }

        // The camera folder is created without ids, so its set fills only here; buildFolders shows
        // that folder only when the set is non-empty.
        folder.bucketIds.add(t.getBucketId());
        folder.totalCount++;
        allFoldersFolder.totalCount++;

        if (selectionInterface.isSelected(new SelectedFileInfo(t.getId()))) {
            folder.selectedCount++;
            insertThumbnailSorted(folder.selectedImageList, t);

            allFoldersFolder.selectedCount++;
            insertThumbnailSorted(allFoldersFolder.selectedImageList, t);
        } else {
            insertThumbnailSorted(folder.imageList, t);
            insertThumbnailSorted(allFoldersFolder.imageList, t);
        }
    }

    protected static Bundle createArguments(GalleryParams params) {
        Bundle args = new Bundle(1);
        args.putSerializable("GALLERY_SHOW_EXTRA_PARAMS", params);
        return args;
    }

    public static MediaFolderData createAllFolder(Context context) {
        String allFoldersName = context.getString(R.string.b);
        return new MediaFolderData(allFoldersName);
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        return bottomBarShowRule;
    }

    /**
     * Keeps the array ordered newest first by dateModified, using only the first min(length,
     * columnCount) slots. Trace with four slots holding dates [10, 5, null, null] and a new date
     * 7: slot 0 is newer and is skipped, slot 1 is older, so 5 shifts to slot 2 and the result is
     * [10, 7, 5, null]. A thumbnail that is not newer than any entry of a full array is not
     * stored.
     */
    private void insertThumbnailSorted(Thumbnail[] selectedImageList, Thumbnail t) {
        final int len = Math.min(selectedImageList.length, columnCount);
        for (int i = 0; i < len; i++) {
            if (selectedImageList[i] == null) {
                selectedImageList[i] = t;
                break;
            } else if (selectedImageList[i].getDateModified() < t.getDateModified()) {
                // Shifts the tail right by one within the capped slots; the last capped element
                // falls off, which keeps the array at a fixed size.
                System.arraycopy(selectedImageList, i, selectedImageList, i + 1, len - 1 - i);
                selectedImageList[i] = t;
                break;
            }
        }
    }

    /**
     * A plain string prefix test of the thumbnail's source path against each camera directory.
     */
    private boolean isInExcludedDirectory(Thumbnail t) {
        for (String excludedPath : excludedPaths) {
            if (t.getSource().getPath().startsWith(excludedPath)) {
                return true;
            }
        }

        return false;
    }

    public static GalleryFoldersFragment newInstance(GalleryParams params) {
        GalleryFoldersFragment fragment = new GalleryFoldersFragment();
        fragment.setArguments(createArguments(params));
        return fragment;
    }

    /**
     * Rebuilds the whole folder list on every load and replaces the adapter data. The order is
     * fixed: the all-media folder first when anything was counted, then the camera folder when it
     * received files, then the remaining folders in TreeMap order, sorted by lowercased name.
     */
    private void buildFolders(List<Thumbnail> list) {
        Map<String, MediaFolderData> folders = new TreeMap<>();

        MediaFolderData cameraFolder = new MediaFolderData(getString(R.string.c));
        cameraFolder.cameraFolder = true;

        MediaFolderData allFoldersFolder = createAllFolder(getContext());
        addThumbnails(list, folders, allFoldersFolder, cameraFolder);
        List<MediaFolderData> listFromMap = new ArrayList<>();

        if (allFoldersFolder.totalCount > 0) {
            listFromMap.add(allFoldersFolder);
        }

        if (cameraFolder.bucketIds != null && cameraFolder.bucketIds.size() > 0) {
            listFromMap.add(cameraFolder);
        }
        listFromMap.addAll(folders.values());

        adapter.setData(listFromMap);
    }

    private void addThumbnails(List<Thumbnail> list, Map<String, MediaFolderData> imageData, MediaFolderData allLoadedImagesFolder,
                               MediaFolderData cameraFolder) {
        for (Thumbnail t : list) {
            addThumbnail(t, imageData, allLoadedImagesFolder, cameraFolder);
        }
    }

    @Override
    public void onContentClick() {

    }

    @Nullable
    @Override
    protected View getEmptyView() {
        return emptyView;
    }

    @Nullable
    @Override
    protected Collection<Long> getBucketIds() {
        // Null means no bucket filter, so the base loader fetches all media under loader id 0.
        return null;
    }

    @Override
    protected void onThumbnailsLoaded(List<Thumbnail> list) {
        buildFolders(list);
    }

    @DrawableRes
    protected int getHomeIndicatorIcon() {
        return R.drawable.e;
    }

    /**
     * Обновление панели
     */
    protected void updateActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setHomeAsUpIndicator(getHomeIndicatorIcon());
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.e);
        ((GalleryActivity)getActivity()).setMediaMode(false);
    }

    /**
     * Rejects any host that is not a GalleryActivity, then uses that activity as both click
     * callback and selection source; the casts throw ClassCastException if it lacks those
     * interfaces. Theme values are read here because onCreateView and the adapter constructor
     * depend on them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof GalleryActivity)) {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        }

        this.callback = (BrowserCallbackInterface<MediaFolderData>) activity;
        this.selectionInterface = (BrowserSelectionInterface<SelectedFileInfo>)activity;
        initBrokenResourceProvider();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // params comes from the arguments set in newInstance; the base class's filterThumbnails
        // uses it to drop videos or images.
        params = (GalleryParams) getArguments().getSerializable("GALLERY_SHOW_EXTRA_PARAMS");
        View rootView = inflater.inflate(rootLayoutRes, container, false);

        setRecyclerView((RecyclerView) rootView.findViewById(R.id.w));
        // Must be created after initBrokenResourceProvider, since the constructor derives the
        // cache key and thumbnail size from columnCount and the base grid metrics.
        adapter = new FoldersAdapter(getActivity());
        // Stable ids come from getItemId, the hash of each folder's bucket-id set.
        adapter.setHasStableIds(true);
        emptyView = rootView.findViewById(R.id.j);

        GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), getSpanCount());
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Created once per view; onResume registers it with the activity's scroll delegate and
        // onPause removes it through getShowRule, so both calls act on the same instance.
        bottomBarShowRule = new BaseBrowser.BottomBarShowRule(layoutManager, adapter);

        getRecyclerView().setLayoutManager(layoutManager);
        addGridDecorations(getRecyclerView(), layoutManager, adapter);
        getRecyclerView().setAdapter(adapter);

        ToolBarAnimator.InnerScrollListenerDelegate listener = ((BaseBrowser) getActivity()).getScrollListenerDelegate();
        getRecyclerView().setOnScrollListener(new ToolBarAnimatorImpl.RecyclerViewOnScrollListener(getActivity(), listener));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseBrowser)getActivity()).getScrollListenerDelegate().removeShowRule(getShowRule());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            updateActionBar();
        }
        ((BaseBrowser)getActivity()).getScrollListenerDelegate().addShowRule(getShowRule());
    }

    @Override
    protected int getColumnWidth() {
        return getResources().getDimensionPixelSize(R.dimen.a);
    }

    @LogConfig(logLevel = Level.V, logTag = "FoldersAdapter")
    class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderHolder> {
        private final Log log = Log.getLog(FoldersAdapter.class);

        private final String title;
        private final LayoutInflater inflater;
        private long cacheKey;
        private int thumbnailSize;
        private List<MediaFolderData> folders;

        public FoldersAdapter(Context context) {
            title = context.getString(R.string.d);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The key is computed from how many previews may be on screen at once: previews per
            // folder times columns times visible rows, plus 5.
            cacheKey = calcCacheSize(columnCount * getSpanCount() * getVisibleRowCount() + 5);
            thumbnailSize = getCellWidth();
        }

        /**
         * Clears the old drawable and sets a placeholder background before the async load starts,
         * so a reused view does not show another folder's preview while loading. Both requested
         * dimensions are the cell width.
         */
        private void loadThumbnail(Thumbnail t, CropCenterAndRotateImageView v) {
            v.setBackgroundResource(R.color.b);
            v.setImageDrawable(null);
            AsyncThumbnailLoader loader = AsyncThumbnailLoaderImpl.getInstance(getContext());

            loader.loadThumbnail(t, v,
                    thumbnailSize, thumbnailSize, new ThumbnailCallback(getBrokenResourceProvider()), cacheKey);
        }

        /**
         * Maps how many leading slots are filled to a layout index from 0 to 3, capped at
         * columnCount minus 1 so a layout never has more views than filled preview slots. Example:
         * with columnCount 2 and three previews, Math.min(2, 1) gives 1, the two-thumbnail layout.
         * A folder with only slot 0 filled gets 0.
         */
        private int getSpanForThumbnails(Thumbnail[] thumbnails) {
            if (thumbnails[1] == null) {
                return Math.min(0, columnCount - 1);
            }
            if (thumbnails[2] == null) {
                return Math.min(1, columnCount - 1);
            }
            if (thumbnails[3] == null) {
                return Math.min(2, columnCount - 1);
            }
            return Math.min(3, columnCount - 1);
        }

        private int getLayoutRes(int spanSize) {
            switch (spanSize) {
                case 0:
                    return layoutOneThumb;
                case 1:
                    return layoutTwoThumbs;
                case 2:
                    return layoutThreeThumbs;
                case 3:
                    return layoutFourThumbs;
                default:
                    throw new IllegalArgumentException();
            }
        }

        /**
         * Stops at the first empty slot, because insertThumbnailSorted fills slots contiguously
         * from index 0.
         */
        private void bindThumbnailViews(Thumbnail[] thumbnails, CropCenterAndRotateImageView[] thumbViews) {
            for (int i = 0; i < thumbnails.length; i++) {
                if (thumbnails[i] == null) {
                    return;
                }
                adapter.loadThumbnail(thumbnails[i], thumbViews[i]);
            }
        }

        public MediaFolderData getFolder(int position) {
            return folders == null ? null : folders.get(position);
        }

        @Override
        public int getItemCount() {
            return folders == null ? 0 : folders.size();
        }

        @Override
        public long getItemId(int position) {
            // The bucket-id set's hashCode stays the same for a folder across setData calls; -1 is
            // returned only while no data is set.
            return folders == null ? -1 : folders.get(position).bucketIds.hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            // Положение - это видимое положение папки в списке.
            MediaFolderData data = getFolder(position);
            // Chooses the array the same way as onBindViewHolder, so the view type and the bound
            // previews agree.
            Thumbnail[] images = data.selectedImageList[0] == null ? data.imageList : data.selectedImageList;

            return getSpanForThumbnails(images);
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {

            MediaFolderData data = getFolder(position);
            holder.folder = data;

            log.d("onBindViewHolder, start " + holder.folder.name);

            holder.titleView.setText(data.name);

            CheckableView v = holder.checkableView;
            if (v != null) {
                // Checked when any item in the folder is selected.
                v.setChecked(data.selectedCount > 0);
                IconGeneratorListener l = new IconGeneratorListener(getContext(), true);
                holder.checkableView.addOnLayoutChangeListener(l);
                l.generateIcon(holder.checkableView);
            }

            if (data.selectedImageList[0] != null) {
                bindThumbnailViews(data.selectedImageList, holder.thumbViews);
            } else {
                bindThumbnailViews(data.imageList, holder.thumbViews);
            }

            String count = String.valueOf(data.totalCount);
            if (holder.countView != null) {
                holder.countView.setText(count);
                // не будем показывать всего если были выделения
                holder.countView.setVisibility(data.selectedCount > 0 ? View.GONE : View.VISIBLE);
            }

            log.d("onBindViewHolder, finish " + holder.folder.name);
        }

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            log.d("onCreateViewHolder");
            return new FolderHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(FolderHolder holder) {
            super.onViewRecycled(holder);
            final MediaFolderData folder = holder.folder;

            log.d("onViewRecycled, start " + folder.name + ", toString = " + folder.toString());
            // Releases drawables from recycled holders so rows that are off screen do not keep
            // images.
            for (RecyclingImageView v : holder.thumbViews) {
                if (v != null) {
                    v.setImageDrawable(null);
                }
            }
            log.d("onViewRecycled, finish " + folder.name);
        }

        public void setData(List<MediaFolderData> folders) {
            this.folders = folders;
            super.notifyDataSetChanged();
            log.d("setData ");
        }

        @SuppressWarnings("WeakerAccess")
        class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            CropCenterAndRotateImageView[] thumbViews = new CropCenterAndRotateImageView[4]; // 0, 1, 2, 3 views
            TextView countView;
            CheckableView checkableView;

            MediaFolderData folder;

            /**
             * viewType is the layout index from getItemViewType. Smaller layouts lack some preview
             * or count views, so findViewById can return null, which the null checks on countView
             * and checkableView and in recycling allow for.
             */
            public FolderHolder(ViewGroup parent, int viewType) {
                super(inflater.inflate(getLayoutRes(viewType), parent, false));
                itemView.setOnClickListener(this);

                titleView = (TextView) itemView.findViewById(R.id.e);
                thumbViews[0] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.n);
                thumbViews[1] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.o);
                thumbViews[2] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.p);
                thumbViews[3] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.q);

                for (RecyclingImageView v : thumbViews) {
                    if (v != null) {
                        v.allowRecycling();
                    }
                }

                checkableView = itemView.findViewById(R.id.f);
                countView = itemView.findViewById(R.id.r);
            }

            @Override
            public void onClick(View v) {
                // Reports the folder most recently bound to this holder to the host activity.
                callback.onItemSelected(folder);
            }
        }
    }

    @LogConfig(logLevel = Level.V, logTag = "MediaFolderData")
    public static class MediaFolderData {

        private static final Log log = Log.getLog(MediaFolderData.class);

        final String name;
        boolean cameraFolder;
        Set<Long> bucketIds = new HashSet<>(1);
        Thumbnail[] imageList = new Thumbnail[4];
        Thumbnail[] selectedImageList = new Thumbnail[4];

        int selectedCount;
        int totalCount;

        MediaFolderData(long bucketId, String name) {
            bucketIds.add(bucketId);
            this.name = name;
        }

        /**
         * Used for the all-media and camera folders, which start with no bucket ids.
         */
        MediaFolderData(String name) {
            this.name = name;
        }

        public GalleryMediaFragment.FolderData toFolderData() {
            return new GalleryMediaFragment.FolderData(name, bucketIds);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof MediaFolderData)) {
                return false;
            }

            if (bucketIds.size() != ((MediaFolderData) obj).bucketIds.size()) {
                return false;
            }
            return bucketIds.equals(((MediaFolderData) obj).bucketIds);
        }

        @Override
        public int hashCode() {
            // XORs the ids and keeps the low 32 bits; for ids 3 and 5 the result is 6. Equal sets
            // give equal hashes because XOR does not depend on iteration order.
            long hashCode = 0;
            for (Long id : bucketIds) {
                hashCode = hashCode ^ id;
            }
            return (int) hashCode;
        }

        @Override
        public String toString() {
            return "MediaFolderData{" +
                    "isCameraFolder=" + cameraFolder +
                    ", bucketIds=" + bucketIds +
                    ", name='" + name + '\'' +
                    ", imageList=" + Arrays.toString(imageList) +
                    ", selectedImageList=" + Arrays.toString(selectedImageList) +
                    ", selectedCount=" + selectedCount +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

}
