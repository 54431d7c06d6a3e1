package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.NavigatorImplCompat;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

/**
 * The attachment picker of the writing screen: a strip of recent gallery thumbnails to pick from
 * and the other sources (camera, gallery, files, cloud, money transfer). Picked thumbnails go back
 * to the writing screen (its target) as the gallery result; the other sources close the picker
 * and open from the writing screen.
 */
public class FilePickerFragment extends ResultReceiverDialog implements FilePickerPresenter.View,
        FilePickerPresenter.PermissionValidator, FilePickerPresenter.EditStateInfoProvider,
        FilePickerPresenter.Navigator, FinishableView {

    private static final String ARG_LOGIN = "login";
    private static final String ARG_HAS_MONEY = "has_money";
    private static final String ARG_SCHEDULED = "is_scheduled";
    private static final String ARG_SEND_MESSAGE_TYPE = "send_message_type";

    private FilePickerPresenter presenter;
    private ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator sources;
    private ThumbnailsAdapter adapter;
    private View selectionBar;
    private TextView selectionInfoView;

    public static FilePickerFragment newInstance(String login, boolean hasMoney, boolean isScheduled,
                                                 String sendMessageType) {
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putBoolean(ARG_HAS_MONEY, hasMoney);
        args.putBoolean(ARG_SCHEDULED, isScheduled);
        args.putString(ARG_SEND_MESSAGE_TYPE, sendMessageType);
        FilePickerFragment fragment = new FilePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = Locator.from(requireContext().getApplicationContext()).locate(PresenterFactory.class)
                .createFilePickerPresenter(this, this, this, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        sources = new NavigatorImplCompat((AbstractAccessFragment) getTargetFragment(), this);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        RecyclerView thumbnails = new RecyclerView(requireContext());
        thumbnails.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThumbnailsAdapter(requireContext(), presenter);
        thumbnails.setAdapter(adapter);
        root.addView(thumbnails, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.thumbnail_max_height)));

        LinearLayout bar = new LinearLayout(requireContext());
        selectionInfoView = new TextView(requireContext());
        bar.addView(selectionInfoView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button attach = new Button(requireContext());
        attach.setText(R.string.file_picker_attach);
        attach.setOnClickListener(v -> presenter.returnSelection());
        bar.addView(attach);
        bar.setVisibility(View.GONE);
        selectionBar = bar;
        root.addView(bar);

        addSource(root, R.string.camera, v -> sources.openCamera());
        addSource(root, R.string.file_picker_gallery, v -> presenter.openGallery());
        addSource(root, R.string.file_picker_files, v -> presenter.openFileManager());
        addSource(root, R.string.file_picker_cloud, v -> sources.openCloudPicker());
        addSource(root, R.string.file_picker_money, v -> openMoneyTransfer());
        return root;
    }

    private void addSource(LinearLayout root, @StringRes int label, View.OnClickListener listener) {
        TextView row = new TextView(requireContext());
        row.setText(label);
        int padding = getResources().getDimensionPixelSize(R.dimen.attach_gallery_icon_top_margin);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setOnClickListener(listener);
        root.addView(row);
    }

    /**
     * A letter takes one money transfer, and none when it is to be sent later: then the picker
     * only says why.
     */
    private void openMoneyTransfer() {
        if (getEditState() || requireArguments().getBoolean(ARG_SCHEDULED)) {
            presenter.showEditStateInfo();
        } else {
            sources.openMoneySendWindow(requireArguments().getString(ARG_LOGIN), null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.restoreState(savedInstanceState);
        presenter.loadThumbnails();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onPermissionsResult(permissions, grantResults);
    }

    // FilePickerPresenter.View

    @Override
    public void showSelectionInfo(SelectionInfo selectionInfo) {
        selectionInfoView.setText(getString(R.string.file_picker_selection, selectionInfo.getTotalItems(),
                FileUtils.formatFileSize(requireContext(), selectionInfo.getTotalSize())));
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
        Toast.makeText(requireContext(), permission.getDescription(), Toast.LENGTH_LONG).show();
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
        adapter.notifyItemChecked(position);
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    // FilePickerPresenter.PermissionValidator

    @Override
    public boolean needsExplanation(Permission[] permissions) {
        for (Permission permission : permissions) {
            if (permission.shouldShowRationale(requireActivity())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestPermissions(Permission[] permissions) {
        requestPermissions(Permission.permissionsToNames(requireContext(), Arrays.asList(permissions)),
                RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
    }

    // FilePickerPresenter.EditStateInfoProvider

    /**
     * The letter already carries a money transfer.
     */
    @Override
    public boolean getEditState() {
        return requireArguments().getBoolean(ARG_HAS_MONEY);
    }

    @Override
    public SendMessageType getMessageType() {
        return SendMessageType.valueOf(requireArguments().getString(ARG_SEND_MESSAGE_TYPE));
    }

    // FilePickerPresenter.Navigator

    @Override
    public void finish(@Nullable Intent result) {
        finishWithResult(result, null);
    }

    @Override
    public void openEditStateInfo(boolean editState, SendMessageType messageType) {
        showMessage(editState ? R.string.file_picker_money_attached : R.string.file_picker_money_scheduled);
    }

    @Override
    public void openGallery() {
        sources.openGallery(null);
    }

    @Override
    public void openFileManager() {
        sources.openSystemFilePicker();
    }

    /**
     * The picked files go back as paths, the gallery result the writing screen reads.
     */
    @Override
    public void sendFiles(ArrayList<SelectedFileInfo> files) {
        ArrayList<String> paths = new ArrayList<>();
        for (SelectedFileInfo file : files) {
            paths.add(file.getFilePath());
        }
        sources.openWithIntent(new Intent().putExtra("EXT_FILE_SET", new LinkedHashSet<>(paths)));
    }

    @Override
    public void openSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null)));
    }

    @Override
    public void goBack() {
        dismissAllowingStateLoss();
    }

    // FinishableView

    /**
     * A result goes to the writing screen first; the picker closes, then the next step runs.
     */
    @Override
    public void finishWithResult(@Nullable Intent intent, @Nullable OnFinishCompleteListener listener) {
        if (intent != null) {
            sendResult(Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFinishComplete();
        }
    }
}
