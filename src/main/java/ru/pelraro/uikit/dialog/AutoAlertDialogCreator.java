package ru.pelraro.uikit.dialog;

import androidx.annotation.StyleRes;

/**
 * Makes the app's alert dialog from alert params, in the given theme.
 */
public class AutoAlertDialogCreator {

    public AlertDialog create(@StyleRes int themeResId, AlertController.AlertParams params) {
        return new AlertDialog.Builder(params.context, themeResId)
                .setTitle(params.title)
                .setMessage(params.message)
                .create();
    }
}
