/*
 * Builds a confirmation alert whose title, message, editor factory and preference key are read
 * from the fragment arguments, with an optional "show again" checkbox. A subclass fills the
 * arguments through BundleBuilder (from newBundleBuilder), and onCreateDialog wires OK to
 * onPositiveClick and Cancel to onNegativeClick. OK sends RESULT_OK with the same editor factory
 * through the inherited sendResult. It then runs the afterPositiveAction hook and stores the
 * inverted checkbox state under the preference key. Cancel sends a cancel result and dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class RepeatingDialog extends MailboxContextOperationDialog {
    /**
     * Assigned only in onCreateDialog, so isShowAgainChecked and savePreference are valid only
     * after the dialog has been built.
     */
    private CheckBox showAgainCheckBox;

    protected EditorFactory getEditorFactory() {
        // The cast assumes setEditorFactory filled "editor_factory"; the same Serializable is
        // later copied into the OK result.
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected EntityAction.Entity getEntity() {
        return getEditorFactory().getEntity();
    }

    /**
     * The message, or else the two text parts around the name of the folder the dialog is for
     * (a system folder's shown name; other folders leave the parts side by side).
     */
    protected String getMessage() {
        Bundle args = getArguments();
        // A fixed message resource wins; the folder-based text is composed only when no "message"
        // key is present.
        if (args.containsKey("message")) {
            return getString(args.getInt("message"));
        }
        // A missing folder_id reads as -1. With a name the result is part1 + " " + name + " " +
        // part2, for example "Move to" + " Inbox " + "?"; with null the parts are joined by a
        // single space.
        String folderName = MailBoxFolder.getName(requireContext(), args.getLong("folder_id", -1));
        return getString(args.getInt("text_part_1"))
                + (folderName != null ? " " + folderName + " " : " ")
                + getString(args.getInt("text_part_2"));
    }

    protected int getTitle() {
        return getArguments().getInt("title");
    }

    public boolean isShowAgainChecked() {
        return showAgainCheckBox.isChecked();
    }

    /**
     * Subclasses return false to hide the checkbox and skip writing the preference.
     */
    public boolean shouldSaveSetting() {
        return true;
    }

    protected void onNegativeClick() {
        cancelResult();
        // The state-loss variant lets a click that arrives after state saving dismiss without
        // throwing.
        dismissAllowingStateLoss();
    }

    protected void afterPositiveAction() {
        //do nothing
    }

    protected void onPositiveClick() {
        // The factory from the arguments goes back in the result intent, so the receiver gets the
        // same factory it passed in. Order: result, hook, preference; the click listener dismisses
        // afterwards.
        sendResult(Activity.RESULT_OK, new Intent().putExtra("editor_factory", getArguments().getSerializable("editor_factory")));
        afterPositiveAction();
        savePreference();
    }

    protected void savePreference() {
        FragmentActivity activity = getActivity();
        // Nothing is stored when the fragment is not shown as a dialog, or when the subclass opts
        // out.
        if (getShowsDialog() && shouldSaveSetting()) {
            String prefKey = getArguments().getString("pref_key");
            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            // Stored as the inverse of the checkbox: ticking it writes false under the key,
            // leaving it unticked writes true; apply writes asynchronously.
            defaultSharedPreferences.edit().putBoolean(prefKey, !isShowAgainChecked()).apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = LayoutInflater.from(builder.getContext()).inflate(R.layout.repeat_dialog_layout, null);
        // The checkbox is looked up even when its layout is not used, so isShowAgainChecked never
        // sees a null field.
        showAgainCheckBox = (CheckBox) dialogLayout.findViewById(R.id.show_dialog_again);
        // Only dialogs that save the setting show the checkbox layout.
        if (shouldSaveSetting()) {
            builder.setView(dialogLayout);
        }
        return builder.setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RepeatingDialog.this.onPositiveClick();
                        // The positive path dismisses here, after onPositiveClick; the negative
                        // path dismisses inside onNegativeClick instead.
                        RepeatingDialog.this.dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RepeatingDialog.this.onNegativeClick();
                    }
                }).showButtons().create().asDialog();
    }

    /**
     * Collects the argument keys that the getters above read; build returns the same Bundle
     * instance, so setters called after build still change it.
     */
    public static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        protected BundleBuilder() {
        }

        public BundleBuilder setTitle(@StringRes int title) {
            bundle.putInt("title", title);
            return this;
        }

        public BundleBuilder setMessage(@StringRes int message) {
            bundle.putInt("message", message);
            return this;
        }

        public BundleBuilder setEditorFactory(@NonNull EditorFactory editorFactory) {
            bundle.putSerializable("editor_factory", editorFactory);
            return this;
        }

        public BundleBuilder setTextPart1(@StringRes int textPart) {
            bundle.putInt("text_part_1", textPart);
            return this;
        }

        public BundleBuilder setTextPart2(@StringRes int textPart) {
            bundle.putInt("text_part_2", textPart);
            return this;
        }

        public BundleBuilder setFolderId(long folderId) {
            bundle.putLong("folder_id", folderId);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }

    protected static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }
}
