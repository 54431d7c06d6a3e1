/*
 * The fragment passes itself to the presenter factory in four roles: view, navigator, permission
 * validator and edit-state provider. The navigator also gets it as a FinishableView. Button clicks
 * go either straight to the navigator or to the presenter. The presenter answers through the view
 * callbacks below or through the navigation ones, which hand off to the Navigator. onCreate must
 * build both objects before onCreateView gives the presenter to the adapter and to the click
 * handlers.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.NavigatorImplCompat;

/**
 * The writing screen's attachment picker, shown over it: a strip of the latest gallery pictures
 * and videos to pick from (the presenter keeps the list and the selection), the other sources
 * (camera, gallery, files, cloud, a money transfer, another app) and, while something is picked,
 * a bar with the selection's count and size that attaches it. The picker closes before the next
 * screen opens; that screen and the picked files answer the writing screen (the target) under
 * the request code it set.
 */
public class FilePickerFragment extends ResultReceiverDialog implements FilePickerPresenter.View,
        FilePickerPresenter.Navigator, FilePickerPresenter.PermissionValidator,
        FilePickerPresenter.EditStateInfoProvider, FinishableView {

    /**
     * These keys are filled once in newInstance and read back through requireArguments, which
     * throws if the arguments are missing.
     */
    private static final String ARG_LOGIN = "login";
    private static final String ARG_HAS_MONEY = "has_money";
    private static final String ARG_EDIT_STATE = "edit_state";
    private static final String ARG_MESSAGE_TYPE = "message_type";

    private FilePickerPresenter presenter;
    private Navigator navigator;
    private ThumbnailsAdapter adapter;
    private View selectionBar;
    private TextView selectionInfoView;

    /**
     * editState: the letter is scheduled, so no money transfer can join it; messageType: the
     * SendMessageType's name.
     */
    public static FilePickerFragment newInstance(String login, boolean hasMoney, boolean editState, String messageType) {
        FilePickerFragment fragment = new FilePickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putBoolean(ARG_HAS_MONEY, hasMoney);
        args.putBoolean(ARG_EDIT_STATE, editState);
        args.putString(ARG_MESSAGE_TYPE, messageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next screens are started by the writing screen, which receives their results.
        navigator = new NavigatorImplCompat((AbstractAccessFragment) getTargetFragment(), this);
        // The presenter gets the application context rather than the activity, and this fragment
        // in all four roles, so the presenter's calls come back to the methods below.
        presenter = new PresenterFactoryImpl(requireContext().getApplicationContext())
                .createFilePickerPresenter(this, this, this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.file_picker_fragment, container, false);
        RecyclerView thumbnails = root.findViewById(R.id.thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThumbnailsAdapter(requireContext(), presenter);
        thumbnails.setAdapter(adapter);
        selectionBar = root.findViewById(R.id.selection_bar);
        selectionInfoView = root.findViewById(R.id.selection_info);
        // Camera, cloud and other-app clicks go straight to the navigator. Attach, clear, gallery
        // and files clicks go through the presenter, which decides the next step.
        root.findViewById(R.id.attach_selection).setOnClickListener(v -> presenter.returnSelection());
        root.findViewById(R.id.clear_selection).setOnClickListener(v -> presenter.clearSelection());
        root.findViewById(R.id.pick_camera).setOnClickListener(v -> navigator.openCamera());
        root.findViewById(R.id.pick_gallery).setOnClickListener(v -> presenter.sendSelection());
        root.findViewById(R.id.pick_file).setOnClickListener(v -> presenter.openFileManager());
        root.findViewById(R.id.pick_cloud).setOnClickListener(v -> navigator.openCloudPicker());
        root.findViewById(R.id.pick_money).setOnClickListener(v -> onMoneyClicked());
        root.findViewById(R.id.pick_other_app).setOnClickListener(v -> navigator.openSystemFilePicker());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null the first time the picker is shown, so restoreState then
        // receives null. It runs before loadThumbnails and onShow.
        presenter.restoreState(savedInstanceState);
        presenter.loadThumbnails();
        presenter.onShow();
    }

    /**
     * A letter carries one money transfer at most, and a scheduled one none.
     */
    private void onMoneyClicked() {
        // Either flag blocks the transfer. For example, editState false with has_money true still
        // goes to showEditStateInfo on the presenter rather than opening the money screen.
        if (getEditState() || requireArguments().getBoolean(ARG_HAS_MONEY)) {
            presenter.showEditStateInfo();
        } else {
            navigator.openMoneySendWindow(requireArguments().getString(ARG_LOGIN), getMessageType().getAnalyticsName());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes into the same Bundle that onViewCreated later hands back to
        // restoreState.
        presenter.onSaveState(outState);
    }

    @Override
    public void onDestroyView() {
        // This is tied to the view's lifetime, while the presenter is built in onCreate. A new
        // view gets the same presenter object through onViewCreated.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage permission request code is forwarded. The presenter receives the names
        // and grant results exactly as delivered.
        if (requestCode == RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id()) {
            presenter.onPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void showSelectionInfo(SelectionInfo selectionInfo) {
        // The count and the short size string from Formatter.formatShortFileSize fill the
        // resource's two arguments, and then the bar is shown. hideSelectionInfo hides it again.
        selectionInfoView.setText(getString(R.string.file_picker_selection_info, selectionInfo.getTotalItems(),
                Formatter.formatShortFileSize(requireContext(), selectionInfo.getTotalSize())));
        selectionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSelectionInfo() {
        selectionBar.setVisibility(View.GONE);
    }

    @Override
    public void showPermissionRequest(boolean show) {
        adapter.setPermissionDenied(show);
    }

    @Override
    public void showPermissionRationale(Permission permission) {
        // getDescription gives a string resource id, which is shown as a long toast like any other
        // message.
        showMessage(permission.getDescription());
    }

    @Override
    public void showMessage(@StringRes int message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showThumbnails(List<ThumbnailViewModel> thumbnails) {
        adapter.setItems(thumbnails);
    }

    @Override
    public void updateItem(int position) {
        // Both calls use the adapter position the presenter supplies. This one rebinds a row whose
        // checked state changed, and removeItem drops a row.
        adapter.notifyItemChecked(position);
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    @Override
    public boolean needsExplanation(Permission[] permissions) {
        // Returns true as soon as any permission needs a rationale; an empty array gives false.
        for (Permission permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestPermissions(Permission[] permissions) {
        // Permission objects are turned into platform names, and the answer comes back to
        // onRequestPermissionsResult under the same storage request code.
        requestPermissions(Permission.permissionsToNames(requireContext(), Arrays.asList(permissions)),
                RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
    }

    @Override
    public boolean getEditState() {
        return requireArguments().getBoolean(ARG_EDIT_STATE);
    }

    @Override
    public SendMessageType getMessageType() {
        // Rebuilt from the name stored in newInstance. valueOf throws if that name is null or does
        // not match a constant.
        return SendMessageType.valueOf(requireArguments().getString(ARG_MESSAGE_TYPE));
    }

    @Override
    public void finish(@Nullable Intent result) {
        // The next screen is opened through the navigator with the intent it is given, which may
        // be null.
        navigator.openWithIntent(result);
    }

    /**
     * Why no money transfer can be attached: the letter is scheduled, or it carries one already.
     */
    @Override
    public void openEditStateInfo(boolean editState, SendMessageType messageType) {
        // Only editState picks the toast: true shows the scheduled message, false the
        // already-attached one.
        showMessage(editState ? R.string.file_picker_money_scheduled : R.string.file_picker_money_attached);
    }

    @Override
    public void openGallery() {
        navigator.openGallery(null);
    }

    @Override
    public void openFileManager() {
        navigator.openFileBrowser();
    }

    /**
     * The gallery opens with the files picked here marked.
     */
    @Override
    public void sendFiles(ArrayList<SelectedFileInfo> files) {
        navigator.openGallery(files);
    }

    @Override
    public void openSettings() {
        // Opens the system details page for this app, addressed by a package: URI, where its
        // permissions can be granted.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null)));
    }

    @Override
    public void goBack() {
        // dismissAllowingStateLoss closes the dialog even after its state has been saved, though
        // that dismissal is then not kept in the saved state.
        dismissAllowingStateLoss();
    }

    /**
     * The result (when there is one) goes to the writing screen first; the listener runs once the
     * picker is gone.
     */
    @Override
    public void finishWithResult(@Nullable Intent intent, @Nullable OnFinishCompleteListener listener) {
        if (intent != null) {
            // With no intent, nothing is sent to the target from here before dismissing.
            sendResult(Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
        // The listener is called synchronously, right after the dismissal is requested.
        if (listener != null) {
            listener.onFinishComplete();
        }
    }
}
