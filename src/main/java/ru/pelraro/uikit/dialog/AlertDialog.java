/*
 * Defines the app's alert dialog type and its Builder. The Builder stores every setting in fields
 * and applies none of them until create. create makes one Impl, an AppCompat alert dialog, and
 * sets on it the cancel rules, title, message and buttons, then a list view when an adapter is
 * set, else the custom view. Each create makes a new dialog from the values held at that moment.
 * Impl keeps the list it was given so getListView can return it.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * The app's alert dialog: a platform Dialog (getDialog / asDialog give it to a DialogFragment) made
 * by its Builder.
 */
public interface AlertDialog extends DialogInterface {

    /**
     * In Impl this and asDialog both return the dialog object itself.
     */
    Dialog getDialog();

    Dialog asDialog();

    void show();

    Button getButton(int whichButton);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    /**
     * The list of a dialog built with an adapter (null for other dialogs).
     */
    ListView getListView();

    /**
     * Setters only store values and return the builder, so they may be called in any order; the
     * dialog is made and filled in create.
     */
    class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private View customTitle;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener itemListener;
        /**
         * True by default; with showButtons it still decides whether the back key cancels.
         */
        private boolean cancelable = true;
        private boolean buttonsShown;

        public Builder(Context context) {
            // Theme 0 leaves the choice of theme to the AppCompat dialog.
            this(context, 0);
        }

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return context;
        }

        /**
         * A title of 0 means no title.
         */
        public Builder setTitle(@StringRes int titleId) {
            // getText resolves the string now, with the builder's context; a null title makes
            // create skip setTitle.
            this.title = titleId == 0 ? null : context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCustomTitle(View customTitle) {
            // A custom title, when set, is used instead of any text title.
            this.customTitle = customTitle;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // The text is resolved now, with the builder's context.
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Null text keeps create from adding the button, even when a listener is given.
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.neutralText = context.getText(textId);
            this.neutralListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * A click on an item calls the listener with the item's position and closes the dialog.
         */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            // When an adapter is set, create shows the list and ignores any view from setView.
            this.adapter = adapter;
            this.itemListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Each string fills one simple_list_item_1 row, so the position passed to the listener
            // is the array index: a tap on items[2] gives 2.
            return setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * For dialogs that hand a result back: the user answers with a button, a touch outside
         * does not close the dialog.
         */
        public Builder showButtons() {
            // Turns off only the close on an outside touch; the back key still follows
            // setCancelable.
            this.buttonsShown = true;
            return this;
        }

        public AlertDialog create() {
            final Impl dialog = new Impl(context, themeResId);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            // A custom title takes the place of the text title; with neither, the dialog has no
            // title.
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            } else if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // The dialog closes on an outside touch only when it is cancelable and showButtons was
            // not called: the defaults give true, while showButtons or setCancelable(false) gives
            // false.
            dialog.setCanceledOnTouchOutside(cancelable && !buttonsShown);
            // Each button is added only when it has text; a null listener leaves a button that
            // just closes the dialog.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            if (adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // A null item listener still lets a tap close the dialog.
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        }
                        // Dismissing after the listener lets it act while the dialog is still
                        // showing.
                        dialog.dismiss();
                    }
                });
                dialog.setView(list);
                // Kept so getListView returns it; dialogs without an adapter return null there.
                dialog.list = list;
            } else if (view != null) {
                // A custom view is used only when no adapter was set.
                dialog.setView(view);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * The AppCompat alert dialog that the Builder fills.
     */
    class Impl extends androidx.appcompat.app.AlertDialog implements AlertDialog {
        /**
         * Set by Builder.create only when an adapter was given; null otherwise.
         */
        private ListView list;

        Impl(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public ListView getListView() {
            return list;
        }

        @Override
        public Dialog getDialog() {
            return this;
        }

        @Override
        public Dialog asDialog() {
            return this;
        }
    }
}
