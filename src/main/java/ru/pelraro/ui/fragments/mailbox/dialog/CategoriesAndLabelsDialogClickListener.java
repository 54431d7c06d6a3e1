/*
 * Button listener for a dialog, shared as one stateless singleton, that passes each click and its
 * button index to the dialog's static onCancelClick.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import android.content.DialogInterface;

public final class CategoriesAndLabelsDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * One instance is enough because the listener holds no fields.
     */
    public static final CategoriesAndLabelsDialogClickListener INSTANCE = new CategoriesAndLabelsDialogClickListener();
    private CategoriesAndLabelsDialogClickListener(){}
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CategoriesAndLabelsDialog.onCancelClick(dialogInterface, which);
    }
}
