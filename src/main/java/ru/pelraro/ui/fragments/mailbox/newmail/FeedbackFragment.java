/*
 * Turns the mail compose screen into a feedback form. It hides the recipient, copy and subject
 * fields, shows a debug-info checkbox and a device-info line, and fills the outgoing message with
 * a feedback address, a device-based subject and the body followed by the device info.
 * FeedbackViewModel drives the flow: it fills the device info through showDeviceInfoText or
 * showNoDeviceInfo, and it shows and hides the collecting dialog. On send, an unchecked box leads
 * straight to shareDebugInfo(null). A checked box hands control to the view model through
 * cancelDebugInfo. shareDebugInfo stores the file in attachedFile and runs the parent send, which
 * reads that field through getAttachmentsEditor and onMessageSent.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.CollectingDebugInfoDialog;
import ru.pelraro.ui.dialogs.FeedbackClosingDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FeedbackFragment")
@AndroidEntryPoint
public class FeedbackFragment extends Hilt_FeedbackFragment implements FeedbackViewModel.View {

    /**
     * Obtained in onCreate; onCreateView calls initMessage on it, so onCreate must run first.
     */
    private FeedbackViewModel viewModel = null;

    private CheckBox debugInfoCheckBox;
    private TextView deviceInfoView;
    /**
     * Appended after the body in fillSendParams; showNoDeviceInfo sets it to "", so the body then
     * only gains a trailing newline.
     */
    private String deviceInfoText;
    @Nullable
    private File attachedFile;

    protected String getScreenName() {
        return "";
    }

    private String getSubject() {
        // Pipe-separated subject, e.g. "App|Android <release>|<model>|<app name> <version>,
        // google|<subject text>"; the subject field is hidden, so the last part is whatever that
        // view holds.
        return "App|Android " + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + getActivity().getResources().getString(R.string.about_dialog_app_name) + " " + getActivity().getResources().getString(R.string.app_version) + ", google|" + subjectView.getText().toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive prefix test: manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // while model "X1" gives "Acme X1" by joining them.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    private String getFeedbackEmail() {
        // An override address in default shared preferences wins; a missing or empty value falls
        // back to the address from resources.
        String replacedTo = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_feedback_account_override", "");
        return TextUtils.isEmpty(replacedTo) ? getString(R.string.feedback_email) : replacedTo;
    }

    public static String getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, which is reported the same
        // as a disconnected network.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return context.getString(R.string.feedback_no_connection);
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return context.getString(R.string.feedback_wifi_connection);
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile networks report the radio subtype name instead of a fixed label.
            return networkInfo.getSubtypeName();
        } else {
            return context.getString(R.string.feedback_unknown_connection);
        }
    }

    private void addAttachMenuItem(Menu menu) {
        // The item id is the one onOptionsItemSelected checks to open the file picker.
        MenuItem attachItem = menu.add(Menu.NONE, R.id.action_add_attach, Menu.NONE, R.string.action_attach_add);
        attachItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        attachItem.setIcon(R.drawable.ic_action_attach);
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    private UserDataValidator.Result validateBody() {
        return new FeedbackBodyValidator().getValidationResult(bodyView.getText().toString());
    }

    @Override
    public List<UserDataValidator.Result> getValidationResults() {
        // Only the body is validated, so the list always holds exactly one result.
        List<UserDataValidator.Result> results = new ArrayList<>();
        results.add(validateBody());
        return results;
    }

    @Override
    public void sendMessageNow() {
        // A null checkbox, before onCreateView has run, counts as unchecked and sends without
        // debug info.
        if (debugInfoCheckBox == null || !debugInfoCheckBox.isChecked()) {
            shareDebugInfo(null);
        } else {
            viewModel.cancelDebugInfo();
        }
        // The send analytics event is fired in both branches.
        MailAppDependencies.analytics(getContext()).feedbackActionSend();
    }

    @Override
    public void showDeviceInfoText(@NonNull String text) {
        deviceInfoText = text;
        deviceInfoView.setVisibility(View.VISIBLE);
        deviceInfoView.setText(text);
    }

    @Override
    public void showNoDeviceInfo() {
        deviceInfoText = "";
        deviceInfoView.setVisibility(View.GONE);
    }

    @Override
    public void hideDebugInfoProgress() {
        // The tag matches the one used in showDebugInfoProgress; if the dialog is already gone,
        // nothing happens.
        Fragment dialog = getFragmentManager().findFragmentByTag("collecting_debug_info");
        if (dialog != null) {
            ((CollectingDebugInfoDialog)dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the full compose layout; the lines below hide every address and
        // subject row.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        root.findViewById(R.id.to).setVisibility(View.GONE);
        root.findViewById(R.id.copy).setVisibility(View.GONE);
        root.findViewById(R.id.blind_copy).setVisibility(View.GONE);
        root.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
        root.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
        root.findViewById(R.id.gray_line_divider3).setVisibility(View.GONE);
        root.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
        root.findViewById(R.id.gray_line_divider_5).setVisibility(View.GONE);
        root.findViewById(R.id.theme_layout).setVisibility(View.GONE);
        root.findViewById(R.id.subject).setVisibility(View.GONE);
        root.findViewById(R.id.subject_label).setVisibility(View.GONE);

        debugInfoCheckBox = (CheckBox) root.findViewById(R.id.checkbox_attach_debug_information);
        debugInfoCheckBox.setVisibility(View.VISIBLE);
        deviceInfoView = (TextView) root.findViewById(R.id.device_info_text);

        // Only on first creation; after a restore the compose state is kept rather than
        // re-initialised.
        if (savedInstanceState == null) {
            viewModel.initMessage();
        }
        return root;
    }

    @Override
    public void fillSendParams(SendMessagePersistParamsImpl message) {
        message.setTo(getFeedbackEmail());
        message.setSubject(getSubject());
        // Body, a newline, then the device info text.
        message.setMessageBodyPlain(new StringBuilder(getBodyText()).append('\n').append(deviceInfoText).toString());
        message.setCc("");
        message.setBcc("");
        message.setLogin(getLogin());
        message.saveAttachmentsEditorState(getAttachmentsEditor().toState(), 100);
        message.setSendMessageType(getSendMessageType());
    }

    @Override
    protected AttachmentsEditor getAttachmentsEditor() {
        // When a debug file is set, the parent editor is wrapped in a new editor and the file is
        // added to the wrapper.
        AttachmentsEditor editor = super.getAttachmentsEditor();
        if (attachedFile != null) {
            editor = new AttachmentsEditor(editor);
            // requireContext throws when the fragment is detached, so the file is skipped in that
            // case.
            if (isAdded()) {
                editor.addFile(attachedFile, requireContext().getContentResolver());
            }
        }
        return editor;
    }

    @Override
    public void showSaveDraftDialog() {
        // The closing dialog is deferred until the activity is resumed, so its fragment
        // transaction is not run while paused.
        ActivityResumedUtil.forActivity(getActivity())
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackClosingDialog dialog = new FeedbackClosingDialog();
                        dialog.show(getFragmentManager(), "feedback_closing_dialog");
                    }
                }).runWhenResumed();
    }

    @Override
    public void onMessageSent(SendMessageParams params) {
        super.onMessageSent(params);
        // The debug file is temporary and is removed once the message is sent.
        if (attachedFile != null) {
            commonDataManager.removeTempFile(attachedFile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is passed in as the view, so the view model can call back the View
        // methods above.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, FeedbackViewModel.class, this, accessInvoker);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The attach item is added before the parent adds its own items.
        addAttachMenuItem(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_attach) {
            openFilePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDebugInfoProgress(Cancelable cancelable) {
        CollectingDebugInfoDialog dialogFragment = CollectingDebugInfoDialog.newInstance(getActivity());
        dialogFragment.attachCancelable(cancelable);
        // The request code lets the dialog report back to this fragment as its target.
        dialogFragment.setTargetFragment(this, RequestCode.COLLECT_DEBUG_INFO.id());
        // Allowing state loss lets the dialog be added even after state is saved;
        // hideDebugInfoProgress later finds it by this tag.
        getFragmentManager().beginTransaction().add(dialogFragment, "collecting_debug_info").commitAllowingStateLoss();
    }

    @Override
    public void shareDebugInfo(@Nullable File debugFile) {
        // The file is stored before super.sendMessageNow(), because getAttachmentsEditor and
        // onMessageSent read attachedFile during sending. A null file means no debug
        // attachment.
        attachedFile = debugFile;
        super.sendMessageNow();
    }
}
