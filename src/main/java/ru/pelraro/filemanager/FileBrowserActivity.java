/*
 * Lists one storage folder at a time in a RecyclerView placed inside the frame that BaseBrowser
 * builds, and keeps the folder shown in directory. openDirectory lists, filters and sorts a
 * folder's children and hands them to the adapter. A row tap goes through FileHolder to
 * onFileClicked, which either opens a folder or toggles a file in BaseBrowser's selection. Every
 * selection change rebinds all rows so their activated state follows isSelected. Back and the
 * folder picker's result both read directory, which openDirectory(root) sets at the end of
 * onCreate.
 */
package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The file browser: the folders and files of the device's storage, one folder at a time, from the
 * storage's root. A folder opens on a tap and "back" goes to its parent; a file is picked or let go
 * on a tap, and the action picks all files of the folder. The caller may show only the files its
 * filter accepts ("extra_file_filter") or only folders ("extra_only_folder", then the result is
 * the folder shown). The result is the picked paths ("EXT_FILE_SET", an ArrayList). The subclass
 * gives the bar (layout and action bar).
 */
@AndroidEntryPoint
public abstract class FileBrowserActivity extends Hilt_FileBrowserActivity<File, File> {

    public static final String EXTRA_ONLY_FOLDER = "extra_only_folder";
    public static final String EXTRA_FILE_FILTER = "extra_file_filter";
    public static final String EXTRA_FILE_SET = "EXT_FILE_SET";

    @Inject
    FileManagerAnalytic fileManagerAnalytic;

    private final FilesAdapter adapter = new FilesAdapter();
    private File root;
    /**
     * The folder on screen, replaced by each openDirectory call.
     */
    private File directory;
    private boolean onlyFolders;
    private FileFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super builds the frame and the bar, so the content FrameLayout that is looked up below
        // already exists.
        super.onCreate(savedInstanceState);
        onlyFolders = getIntent().getBooleanExtra(EXTRA_ONLY_FOLDER, false);
        Serializable fileFilter = getIntent().getSerializableExtra(EXTRA_FILE_FILTER);
        // A missing extra, or one that isn't a FileFilter, leaves filter null, and a null filter
        // accepts every file.
        filter = fileFilter instanceof FileFilter ? (FileFilter) fileFilter : null;
        root = Environment.getExternalStorageDirectory();

        // The list is added at index 0, behind the action area that createFrame put in the same
        // FrameLayout, so the button draws over the list.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(getContentId())).addView(list, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllFiles();
            }
        });
        // The listener is set by now, so this makes the action area visible from the start.
        updateActionState();
        openDirectory(root);
    }

    private void openDirectory(File dir) {
        directory = dir;
        // The checks run in order: hidden entries are dropped first, then folders always pass, and
        // files pass only outside folder-only mode and when the filter accepts them.
        File[] children = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isHidden()) {
                    return false;
                }
                if (file.isDirectory()) {
                    return true;
                }
                return !onlyFolders && (filter == null || filter.accept(file));
            }
        });
        // listFiles gives null when the folder can't be listed, and that shows as an empty folder.
        List<File> files = children == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(children));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders come before files, then names compare ignoring case: [b.txt, Docs,
                // a.txt] sorts to [Docs, a.txt, b.txt].
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.setFiles(files);
        if (actionBar != null) {
            actionBar.setSubtitle(dir.getAbsolutePath());
        }
    }

    private void selectAllFiles() {
        // Only the files of the shown folder are picked. setSelected applies the limit: with a
        // limit of 3, nothing picked yet and 5 files, the first 3 in list order are picked; with a
        // limit of 1, each pick replaces the one before, so the last file stays.
        for (File file : adapter.files) {
            if (file.isFile()) {
                setSelected(file, true);
            }
        }
        // The rows and the menu are refreshed once, after the loop.
        onSelectionChanged();
    }

    private void onFileClicked(File file) {
        if (file.isDirectory()) {
            openDirectory(file);
        } else {
            setSelected(file, !isSelected(file));
            onSelectionChanged();
        }
    }

    @Override
    public void onItemSelected(File item) {
        onFileClicked(item);
    }

    @Override
    public void onSelectionChanged() {
        // super shows the action area and sets which menu items are enabled; the rows' selected
        // state is redrawn here.
        super.onSelectionChanged();
        adapter.notifyDataSetChanged();
    }

    /** Back opens the parent folder, up to the storage's root. */
    @Override
    public void onBackPressed() {
        // Back stops at the root even when the root has a parent, and at a folder that has no
        // parent.
        if (directory != null && !directory.equals(root) && directory.getParentFile() != null) {
            openDirectory(directory.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    /** A folder picker ends with the folder shown, whatever is selected. */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        if (onlyFolders) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setEnabled(true);
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // In a folder picker, any item but up returns the shown folder instead of the selection.
        if (onlyFolders && item.getItemId() != android.R.id.home) {
            deliverSelection(Collections.singletonList(directory));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void deliverSelection(List<File> items) {
        // The paths keep the selection's order and go back as a string ArrayList under
        // EXTRA_FILE_SET.
        ArrayList<String> paths = new ArrayList<>(items.size());
        for (File file : items) {
            paths.add(file.getAbsolutePath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_FILE_SET, paths));
        finish();
    }

    private class FilesAdapter extends RecyclerView.Adapter<FileHolder> {
        /**
         * The list is empty until openDirectory runs, so the count is 0 before then.
         */
        private List<File> files = Collections.emptyList();

        void setFiles(List<File> files) {
            // The list itself is kept, not a copy; selectAllFiles reads it back.
            this.files = files;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            File file = files.get(position);
            holder.file = file;
            // A trailing slash marks a folder, so a folder named Download shows as Download/.
            holder.name.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            // The activated state is set on every bind, so a recycled row keeps no mark from the
            // file it showed before.
            holder.itemView.setActivated(isSelected(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        /**
         * Set on each bind and null before the first one, which onClick checks.
         */
        File file;

        FileHolder(View itemView) {
            super(itemView);
            // The root view of simple_list_item_1 is itself the TextView.
            name = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (file != null) {
                onFileClicked(file);
            }
        }
    }
}
