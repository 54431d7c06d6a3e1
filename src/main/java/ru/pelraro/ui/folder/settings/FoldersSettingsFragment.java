/*
 * Shows the account's folders as rows built by hand into a plain ViewGroup and routes user actions
 * to the presenter, which answers through the View methods. onCreate makes the presenter,
 * onCreateView wires the toolbar and finds the list, and onViewCreated lets the presenter start.
 * Each showFolders call rebuilds every row. Dialogs opened from here report back through
 * handleRequestResult, and only an OK result reaches the presenter. Button clicks reach static
 * handlers that read the folder from the view's tag.
 */
package ru.pelraro.ui.folder.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.DeleteFolderDialog;
import ru.pelraro.ui.FolderNameDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter;

/**
 * The folder settings: the account's folders, each with a rename and a delete button; subfolders
 * are indented by their nesting level, up to the configured maximum. Rename opens the folder name
 * dialog and delete asks first; each finished change is reported to the presenter.
 */
@AndroidEntryPoint
public class FoldersSettingsFragment extends Hilt_FoldersSettingsFragment implements FoldersSettingsPresenter.View {

    /**
     * The indent per nesting level in dp, which showFolders scales by the screen density.
     */
    private static final int INDENT_DP = 16;

    private FoldersSettingsPresenter presenter;
    private ViewGroup listView;
    /**
     * The latest list from the presenter. The name dialogs receive it, and the creator picks the
     * next id from it.
     */
    private final List<MailBoxFolder> folders = new ArrayList<>();
    /**
     * Stays 0 until setMaxNestingLevel is called, so rows get no indent before then.
     */
    private int maxNestingLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in onCreateView so it outlives the view and already exists when
        // onViewCreated asks it to start.
        presenter = getPresenterFactory().createFoldersSettingsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folders_settings_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.folders_settings_toolbar);
        toolbar.setTitle(R.string.folders);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new FoldersSettingsThirdClickListener(this));
        toolbar.inflateMenu(R.menu.folders);
        toolbar.setOnMenuItemClickListener(new FoldersSettingsMenuItemClickListener(this));
        listView = view.findViewById(R.id.folders_settings_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void showFolders(List<? extends MailBoxFolder> newFolders) {
        // The list is kept even without a view, so the dialogs and the creator still see it. Rows
        // are drawn only when listView exists.
        folders.clear();
        folders.addAll(newFolders);
        if (listView == null) {
            return;
        }
        listView.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        float density = getResources().getDisplayMetrics().density;
        for (MailBoxFolder folder : folders) {
            View row = inflater.inflate(R.layout.folders_settings_item, listView, false);
            // The nesting level is capped at the maximum, then converted from 16 dp per level to
            // pixels. For example, level 3 with a maximum of 2 on a density 2.0 screen gives 2 *
            // 16 * 2 = 64 px.
            int indent = Math.round(Math.min(folder.getNestingLevel(), maxNestingLevel) * INDENT_DP * density);
            // The indent is added to the layout's own start padding, so the row keeps its base
            // inset and the indent mirrors in right-to-left layouts.
            row.setPaddingRelative(row.getPaddingStart() + indent, row.getPaddingTop(), row.getPaddingEnd(), row.getPaddingBottom());
            ((TextView) row.findViewById(R.id.folders_settings_item_name)).setText(folder.getName(requireContext()));
            View rename = row.findViewById(R.id.folders_settings_item_rename);
            // Each button carries its folder in its tag, and the static click handlers read it
            // back.
            rename.setTag(folder);
            rename.setOnClickListener(new FoldersSettingsSecondClickListener(this));
            View delete = row.findViewById(R.id.folders_settings_item_delete);
            delete.setTag(folder);
            delete.setOnClickListener(new FoldersSettingsFirstClickListener(this));
            listView.addView(row);
        }
    }

    @Override
    public void showFolderEditor(MailBoxFolder folder) {
        FolderNameDialog dialog = FolderNameDialog.newInstance(folder, folders);
        // The dialog hands its rename progress to this target, which reports back under the code.
        dialog.setTargetFragment(this, RequestCode.RENAME_FOLDER.id());
        dialog.show(getParentFragmentManager(), "folder_name_dialog");
    }

    /**
     * A new folder of the account, with the next id after the account's own folders (the system
     * folders keep theirs); the name dialog hands it to CreateFolderProgress, which reports back
     * under CREATE_FOLDER.
     */
    private void showFolderCreator() {
        // Ids start from 1. For example, non-system folders with ids 7 and 3 give 8, and system
        // folders never raise the value, even with larger ids.
        long nextId = 1;
        for (MailBoxFolder folder : folders) {
            if (!folder.isSystem()) {
                nextId = Math.max(nextId, folder.getId() + 1);
            }
        }
        // The folder starts with an empty name for the dialog to fill.
        MailBoxFolder folder = new MailBoxFolder("", nextId);
        folder.setAccountName(CommonDataManager.from(requireContext()).getCurrentLogin());
        FolderNameDialog dialog = FolderNameDialog.newInstance(folder, folders);
        dialog.setTargetFragment(this, RequestCode.CREATE_FOLDER.id());
        dialog.show(getParentFragmentManager(), "folder_name_dialog");
    }

    @Override
    public void showFolderDeleteDialog(MailBoxFolder folder) {
        DeleteFolderDialog dialog = DeleteFolderDialog.newInstance(folder);
        dialog.setTargetWithCode(this, RequestCode.DELETE_FOLDER);
        dialog.show(getParentFragmentManager(), "delete_folder_dialog");
    }

    @Override
    public void setMaxNestingLevel(int level) {
        maxNestingLevel = level;
    }

    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // The base sees every result first, and this fragment then acts only on RESULT_OK.
        super.handleRequestResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        // Any other code with an OK result is ignored here.
        if (requestCode == RequestCode.RENAME_FOLDER) {
            presenter.onFolderRenamed();
        } else if (requestCode == RequestCode.DELETE_FOLDER) {
            presenter.onFolderDeleted();
        } else if (requestCode == RequestCode.CREATE_FOLDER) {
            presenter.onFolderAdded();
        }
    }

    /**
     * The static handlers take the fragment explicitly. The tag must hold a MailBoxFolder, as
     * showFolders sets it.
     */
    public static void onDeleteButtonClick(FoldersSettingsFragment fragment, View v) {
        fragment.presenter.showFolderDeleteDialog((MailBoxFolder) v.getTag());
    }

    public static void onRenameButtonClick(FoldersSettingsFragment fragment, View v) {
        fragment.presenter.editFolder((MailBoxFolder) v.getTag());
    }

    public static void onBackButtonClick(FoldersSettingsFragment fragment, View v) {
        fragment.requireActivity().onBackPressed();
    }

    /**
     * The toolbar's own item adds a folder; any other item is left to the activity.
     */
    public static boolean onMenuItemSelected(FoldersSettingsFragment fragment, MenuItem item) {
        // Adding a folder goes straight to the dialog, not through the presenter as rename and
        // delete do.
        if (item.getItemId() == R.id.toolbar_action_add_folder) {
            fragment.showFolderCreator();
            return true;
        }
        return fragment.requireActivity().onOptionsItemSelected(item);
    }
}
