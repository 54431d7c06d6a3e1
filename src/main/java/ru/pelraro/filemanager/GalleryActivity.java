package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.imageloader.cache.MemoryCacheInfoImpl;
import ru.pelraro.utils.Locator;

/**
 * The gallery browser: the folders of the device's pictures and videos, then the pictures of a
 * folder, picked into the selection. The caller's choices come in the intent: what the gallery
 * shows ("GALLERY_SHOW_EXTRA_PARAMS") and what is already picked ("EXT_SELECTED_ITEMS", a set of
 * SelectedFileInfo). The result is the picked files' paths, in picking order ("EXT_FILE_SET", a
 * LinkedHashSet). The subclass gives the bar (layout and action bar).
 */
public abstract class GalleryActivity extends BaseBrowser<SelectedFileInfo, GalleryFoldersFragment.MediaFolderData> {

    public static final String EXTRA_PARAMS = "GALLERY_SHOW_EXTRA_PARAMS";
    public static final String EXTRA_SELECTED_ITEMS = "EXT_SELECTED_ITEMS";
    public static final String EXTRA_FILE_SET = "EXT_FILE_SET";

    private final Set<GalleryBaseFragment> fragments = new HashSet<>();
    private final GalleryController galleryController = new GalleryController();
    private MemoryCacheInfo memoryCacheInfo;
    private ThumbnailSource thumbnailSource;
    private GalleryBaseFragment currentFragment;
    private boolean mediaMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        memoryCacheInfo = new MemoryCacheInfoImpl(Locator.from(this).locate(MemoryCache.class));
        thumbnailSource = new ContentProviderSource(getApplicationContext());
        super.onCreate(savedInstanceState);
        Serializable preselected = getIntent().getSerializableExtra(EXTRA_SELECTED_ITEMS);
        if (preselected instanceof Collection) {
            for (Object item : (Collection<?>) preselected) {
                if (item instanceof SelectedFileInfo) {
                    setSelected((SelectedFileInfo) item, true);
                }
            }
        }
        if (savedInstanceState == null) {
            showFragment(createGalleryFragment(getGalleryParams()), false);
        }
    }

    private GalleryBaseFragment.GalleryParams getGalleryParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params instanceof GalleryBaseFragment.GalleryParams
                ? (GalleryBaseFragment.GalleryParams) params
                : new GalleryBaseFragment.GalleryParams(true, true);
    }

    public MemoryCacheInfo getMemoryCacheInfo() {
        return memoryCacheInfo;
    }

    public ThumbnailSource getThumbnailSource() {
        return thumbnailSource;
    }

    public GalleryController getGalleryController() {
        return galleryController;
    }

    /** The first page: the folders. */
    public Fragment createGalleryFragment(GalleryBaseFragment.GalleryParams params) {
        return GalleryFoldersFragment.newInstance(params);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getContentId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Opens the pictures of the picked folder. */
    @Override
    public void onItemSelected(GalleryFoldersFragment.MediaFolderData folder) {
        GalleryMediaFragment fragment = new GalleryMediaFragment();
        fragment.setArguments(GalleryFoldersFragment.createArguments(getGalleryParams()));
        fragment.setFolder(folder.toFolderData());
        showFragment(fragment, true);
    }

    public void registerFragment(GalleryBaseFragment fragment) {
        fragments.add(fragment);
    }

    public void unregisterFragment(GalleryBaseFragment fragment) {
        fragments.remove(fragment);
        if (currentFragment == fragment) {
            currentFragment = null;
        }
    }

    public void setCurrentFragment(GalleryBaseFragment fragment) {
        currentFragment = fragment;
    }

    /** Back goes through the current page, which knows where it came from. */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            currentFragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The folders page has no action; the pictures page selects all. */
    public void setMediaMode(boolean mediaMode) {
        this.mediaMode = mediaMode;
        updateActionState();
    }

    @Override
    public void updateActionState() {
        clickArea.setVisibility(mediaMode ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Any number of pictures may be picked unless the caller asked for one. */
    public boolean isMultiSelectMode() {
        return getSelectionLimit() != 1;
    }

    /** Redraws the shown pages' check marks for the mode. */
    public void updateSelectionMode(boolean multiSelect) {
        for (GalleryBaseFragment fragment : fragments) {
            RecyclerView recyclerView = fragment.getRecyclerView();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        invalidateOptionsMenu();
    }

    /** The grid starts right below the bar. */
    public int getGridTopOffset() {
        return 0;
    }

    /** The grid ends above the action area, which lies over the pages' bottom while shown. */
    public int getGridBottomOffset() {
        return clickArea != null && clickArea.getVisibility() == android.view.View.VISIBLE ? clickArea.getHeight() : 0;
    }

    @Override
    protected void deliverSelection(List<SelectedFileInfo> items) {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        for (SelectedFileInfo item : items) {
            paths.add(item.getFilePath());
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_SET, paths));
        finish();
    }

    /**
     * Keeps the selection true to the device: a page that comes back drops the picked files that
     * were deleted meanwhile.
     */
    public class GalleryController {

        public void refresh() {
            boolean changed = false;
            for (SelectedFileInfo item : getSelectedFiles()) {
                if (item.getFilePath() != null && !new File(item.getFilePath()).exists()) {
                    setSelected(item, false);
                    changed = true;
                }
            }
            if (changed) {
                onSelectionChanged();
            }
        }
    }
}
