/*
 * Progress dialog that shows a message while a command runs. Subclasses implement startCommand,
 * which is called only on a fresh onCreate with no saved state, so a recreated dialog does not
 * start the command again. Before attaching, the dialog takes its RequestCode from the target
 * request code if none is set yet, and after attaching it obtains the CommonDataManager for the
 * activity. The message comes from a resource id or, when that is absent, from a text argument,
 * and cancelability comes from the "cancelable" argument, false by default.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.StringRes;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public abstract class BaseCommandCompleteDialog extends AbstractAccessDialogFragment {

    private static final String MESSAGE_RES_ID = "message_id";
    private static final String MESSAGE_TEXT = "message_text";
    /**
     * Set in onAttach, so getDataManager returns null before the dialog is attached.
     */
    private CommonDataManager dataManager;
    
    public static Bundle createArgs(@StringRes int titleId, @StringRes int messageId){
        Bundle res = new Bundle();
        res.putInt("title", titleId);
        res.putInt(MESSAGE_RES_ID, messageId);
        return res;
    }

    protected static Bundle createArgsWithText(@StringRes int titleId, String messageText) {
    	Bundle res = new Bundle();
        res.putInt("title", titleId);
        res.putString(MESSAGE_TEXT, messageText);
    	return res;
    }

    protected abstract void startCommand();

    protected CommonDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void onAttach(Activity activity) {
        // Only an UNKNOWN request code is replaced, so a code set earlier is kept.
        if(getRequestCode() == RequestCode.UNKNOWN){
            setRequestCode(RequestCode.from(getTargetRequestCode()));
        }
        super.onAttach(activity);
        dataManager = CommonDataManager.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            startCommand();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // createArgsWithText stores no message id, so the default -1 selects the MESSAGE_TEXT
        // string.
        int messageId = getArguments().getInt(MESSAGE_RES_ID, -1);
        dialog.setMessage(messageId == -1 ? getArguments().getString(MESSAGE_TEXT) : getString(messageId));
        setCancelable(getArguments().getBoolean("cancelable", false));
        return dialog.asDialog();
    }
}
