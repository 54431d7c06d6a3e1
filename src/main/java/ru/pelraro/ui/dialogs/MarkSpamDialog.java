/*
 * Shows a confirmation dialog for marking something as spam. Its message and an analytics tag come
 * from the arguments bundle. It reports showing, confirming, cancelling and cancelling by outside
 * touch to analytics, each event carrying that tag. On the positive action it adds a
 * MarkSpamCompleteDialog that does the work. That dialog is aimed at this dialog's target fragment
 * with the spam request code for the current entity.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkSpamAddressbookDialog")
public class MarkSpamDialog extends RepeatingDialog {

    private static final Log log = Log.getLog(MarkSpamDialog.class);

    private MailAppAnalytics getAnalytics() {
        return MailAppDependencies.analytics(requireContext());
    }

    /**
     * The base bundle holds the title and factory. The message and tag are added under the keys
     * that getMessage and getAnalyticsTag read back. Being protected, it lets subclasses reuse it
     * with a different title.
     */
    protected static Bundle createArguments(
            @StringRes int title,
            String message,
            EditorFactory factory,
            String analyticsTag
    ) {
        Bundle bundle = RepeatingDialog.newBundleBuilder()
                .setTitle(title)
                .setEditorFactory(factory).build();
        bundle.putString("message", message);
        bundle.putString("analyticsTag", analyticsTag);
        return bundle;
    }

    /**
     * Create instance of a mark spam dialog
     *
     * @param message - message for user about marking spam
     * @param editorFactory - editor factory to action getting
     * @param analyticsTag - tag passed to analytics events
     * @return instance of dialog
     */
    public static MarkSpamDialog newInstance(
            String message,
            EditorFactory editorFactory,
            String analyticsTag
    ) {
        MarkSpamDialog dialog = new MarkSpamDialog();
        // The title is fixed to the mark-spam title, so callers supply only the text, the factory
        // and the tag.
        dialog.setArguments(createArguments(R.string.mapp_mark_spam_dialog_title, message, editorFactory, analyticsTag));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return requireArguments().getString("message");
    }

    @Override
    public boolean shouldSaveSetting() {
        return false;
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        // The analytics call runs after the base handling, so the cancel is recorded even though
        // super runs first.
        getAnalytics().showDefinitelySpamCancelAction(getAnalyticsTag());
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        getAnalytics().showDefinitelySpamOkAction(getAnalyticsTag());
    }

    @Override
    protected void afterPositiveAction() {
        // The completion dialog receives the factory and this dialog's target fragment. The
        // request code comes from EntityAction.SPAM for the current entity, so the result can be
        // told apart by action.
        ResultReceiverDialog dialog = MarkSpamCompleteDialog.newInstance(getEditorFactory());
        dialog.setTargetWithCode(getTargetFragment(), EntityAction.SPAM.getCode(getEntity()));
        // commitAllowingStateLoss lets the dialog be added even after state has been saved. The
        // cost is that the transaction may be lost if the activity is restored.
        getFragmentManager().beginTransaction().add(dialog, "MarkSpamComplete").commitAllowingStateLoss();
    }

    protected String getAnalyticsTag() {
        return requireArguments().getString("analyticsTag");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs on every attach, so a re-created dialog reports the show event again.
        getAnalytics().showDefinitelySpamShowEvent(getAnalyticsTag());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel covers back presses as well as outside touches. All of them are reported under
        // the same click-outside action.
        getAnalytics().showDefinitelySpamClickOutsideAction(getAnalyticsTag());
    }

}
