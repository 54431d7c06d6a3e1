/*
 * Editable row of bubbles, each bound to a parsed object of type T, fed by a separate EditText
 * that setEditText hooks up. Typed text becomes bubbles in three ways: a trailing separator in the
 * text watcher, Enter or a Done/Next action through handleSubmit, and losing focus. All three call
 * addBubbleFromText, which splits RFC 822 addresses or falls back to one parsed bubble. The field
 * keeps a leading zero-width space; deleting it selects and then removes the last bubble.
 * Selection state lives in selectedBubble and bubbleSelected. setEditText must run before any of
 * the listeners can fire, since they read editText.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Log;

public abstract class EditableLetterView<T> extends LetterView {

    private class EditKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (!(v instanceof EditText)) {
                throw new IllegalArgumentException(v + " must extends EditText");
            }
            EditText letterEditText = (EditText) v;
            String address = letterEditText.getText().toString().trim();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        // Acts only when at least one bubble exists and the field holds just the
                        // zero-width space or nothing. The first DEL selects the last bubble, the
                        // next one removes the selected bubble.
                        if (getChildCount() != getFirstBubbleIndex()
                                && (editText.getText().toString().equals(String.valueOf('\u200b')) || TextUtils.isEmpty(editText.getText().toString()))) {
                            toggleLastBubble();
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter is consumed only when text became a bubble; otherwise it falls
                        // through and returns false.
                        if (handleSubmit(letterEditText, address)) {
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    }

    private class ActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (!(view instanceof EditText)) {
                throw new IllegalArgumentException(view + " must extends EditText");
            }
            // Done and Next submit the same way as Enter; other actions are not consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                EditText letterEditText = (EditText) view;
                String address = letterEditText.getText().toString().trim();
                if (handleSubmit(letterEditText, address)) {
                    return true;
                }
            }
            return false;
        }

    }

    public class SimpleTextWatcher implements TextWatcher {

        /**
         * Text length seen by the previous onTextChanged, used to tell a one-character insertion
         * from a replacement of equal length.
         */
        private int previousLength = 0;
        /**
         * Set in beforeTextChanged and consumed and cleared in afterTextChanged. Clearing happens
         * before setText, because setText fires this watcher again and would otherwise repeat the
         * work.
         */
        boolean pendingWrap = false;
        boolean pendingUnwrap = false;

        private final Set<Character> separators;

        {
            Set<Character> temp = new HashSet<Character>();
            temp.add(';');
            temp.add(',');
            temp.add(' ');
            separators = Collections.unmodifiableSet(temp);
        }

        private boolean isInsertion(int count, CharSequence s) {
            // True when one character was added and the text grew.
            return count == 1 && s.length() > previousLength;
        }

        private boolean isSeparatorAt(CharSequence s, int start) {
            return separators.contains(s.charAt(start)) && start >= s.subSequence(0, s.length() - 1).toString().trim().length();
        }

        private String stripLeadingSeparators(String address) {
            if (address.length() > 0) {
                char leadingCharacter = address.charAt(0);
                if (separators.contains(leadingCharacter)) {
                    // Strips one separator per call. ", a@b" becomes " a@b", then "a@b".
                    address = stripLeadingSeparators(address.substring(1, address.length()));
                }
            }
            return address;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pendingWrap) {
                pendingWrap = false;
                // Runs after the first character was deleted: puts the zero-width space back in
                // front of what is left and places the cursor after it.
                final String text = String.valueOf('\u200b') + editText.getText().toString();
                editText.clearComposingText();
                editText.setText(text);
                editText.setSelection(1);
                if (firstCharDeletedListener != null) {
                    firstCharDeletedListener.onFirstCharDeleted();
                }
            } else if (pendingUnwrap) {
                pendingUnwrap = false;
                String text = editText.getText().toString().replace(String.valueOf('\u200b'), "");
                editText.clearComposingText();
                editText.setText(text);
                editText.setSelection(1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            log.d("beforeTextChanged: s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
            String text = editText.getText().toString();
            // Deleting exactly the first character. If that character is the lone zero-width
            // space, the last bubble gets selected before the delete lands. Either way the space
            // is restored in afterTextChanged.
            if (start == 0 && count == 1 && after == 0) {
                if (text.length() == 1 && text.charAt(0) == '\u200b') {
                    if (!isBubbleSelected() && getLastBubble() != null) {
                        selectBubble((ViewGroup) getLastBubble());
                    }
                }
                pendingWrap = true;
            }
            if (start == 0 && count == 0 && after == 1 && text.length() != 0) {
                pendingUnwrap = true;
            }
        }

        public String cleanAddress(String address) {
            // Order matters: zero-width spaces go first and trim runs next, so a leading separator
            // is exposed for stripping. Trailing separators are kept.
            return stripLeadingSeparators(address.replace(String.valueOf('\u200b'), "").trim());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            log.d("onTextChanged: s = " + s + " start = " + start + " before = " + before + " count = " + count);
            if (isInsertion(count, s) && isSeparatorAt(s, start)) {
                String unwrappedText = s.subSequence(0, s.length() - 1).toString().trim();
                String unwrappedTextAddress = cleanAddress(unwrappedText);
                if (!TextUtils.isEmpty(unwrappedTextAddress)) {
                    log.d("Email '" + unwrappedText + "' should be wrapped in bubble");
                    addBubbleFromText(unwrappedTextAddress);
                }
            }
            // Updated on every change, including changes made by setText inside addBubble during
            // this call.
            previousLength = s.length();
        }
    }

    private static final Log log = Log.getLog(EditableLetterView.class);

    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher();
    private final OnKeyListener keyListener = new EditKeyListener();
    private final TextView.OnEditorActionListener actionListener = new ActionListener();
    /**
     * Tapping an unselected bubble selects it. selectBubble removes this listener from the bubble,
     * and resetBubbleView puts it back.
     */
    private final OnClickListener bubbleClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException(v + " must extends ViewGroup");
            }
            selectBubble((ViewGroup) v);
        }
    };
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Text left in the field when focus leaves is turned into bubbles, the same way as a
            // submit.
            if (!hasFocus) {
                String editTextValue = editText.getText().toString().trim();
                String address = textWatcher.cleanAddress(editTextValue);
                if (!TextUtils.isEmpty(address)) {
                    addBubbleFromText(address);
                }
            }
            // The outside listener hears both focus gains and losses, after any bubble was added.
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        }

    };

    private View selectedBubble;
    private EditText editText;
    private boolean bubbleSelected;

    private OnNextKeyListener nextKeyListener;
    @Nullable
    private OnSelectedBubbleListener selectedBubbleListener;
    @Nullable
    private RemoveOnTouchBubbleListener removeOnTouchBubbleListener;
    private OnChangeBubbleCountListener changeBubbleCountListener;

    private OnFirstCharDeletedListener firstCharDeletedListener;
    private OnFocusChangeListener focusChangeListener;

    public EditableLetterView(final Context context) {
        super(context);
    }

    public EditableLetterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableLetterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private void removeBubbleAt(final int index) {
        // canRemoveChildAt decides; an index it rejects is ignored.
        if (canRemoveChildAt(index)) {
            removeView(getChildAt(index));
        }
    }

    private boolean handleSubmit(final EditText letterEditText, final String address) {
        String cleanAddress = textWatcher.cleanAddress(address);
        if (!TextUtils.isEmpty(cleanAddress)) {
            addBubbleFromText(cleanAddress);
            if (nextKeyListener != null) {
                nextKeyListener.onNextKey(EditableLetterView.this);
            }
            // drop the focus from the field
            letterEditText.setFocusable(false);
            letterEditText.setFocusableInTouchMode(true);
            return true;
        } else if (isBubbleSelected()) {
            deselectBubble(getSelectedBubble());
        }
        return false;
    }

    private void addBubbleFromText(final String unwrappedText) {
        if (!addAllAddresses(unwrappedText)) {
            addParsedBubble(unwrappedText);
        }
    }

    private void addParsedBubble(final String text) {
        addBubble(parseBubble(text));
    }

    private void removeNeighbourBubble(final View bubble) {
        final int index = indexOfChild(bubble);
        // The first bubble takes its next neighbour, but only if another bubble exists; any other
        // bubble takes the one before it.
        if (index == getFirstBubbleIndex() && getBubbleCount() > 1) {
            removeBubbleAt(index + 1);
        } else if (index != getFirstBubbleIndex()) {
            removeBubbleAt(index - 1);
        }
    }

    protected void removeSelectedBubble(final View bubble) {
        // Clears selection after removal, so isBubbleSelected is false before the touch listener
        // runs.
        removeBubble(bubble);
        bubbleSelected = false;
        selectedBubble = null;
        notifyBubbleTouched();
    }

    private void notifyBubbleTouched() {
        if (removeOnTouchBubbleListener != null) {
            removeOnTouchBubbleListener.onBubbleTouched();
        }
    }

    protected void selectBubble(final ViewGroup bubble) {
        selectedBubble = bubble;
        bubbleSelected = true;
        // A selected bubble has no click listener, so tapping it again does nothing until
        // resetBubbleView.
        bubble.setOnClickListener(null);
        bubble.setSelected(true);
        notifyBubbleSelected(selectedBubble);
    }

    private void notifyBubbleSelected(final View bubble) {
        if (selectedBubbleListener != null) {
            selectedBubbleListener.onBubbleSelected(this, bubble);
        }
    }

    protected void toggleLastBubble() {
        if (isBubbleSelected()) {
            // Removes whichever bubble is selected. Otherwise it selects the last one, which
            // callers must ensure exists, since getLastBubble returns null without bubbles.
            removeSelectedBubble(selectedBubble);
        } else {
            selectBubble((ViewGroup) getLastBubble());
        }
    }

    protected void deselectBubble(final View bubble) {
        // Restores the click listener and unselected look before the state fields are cleared.
        resetBubbleView(bubble);
        bubbleSelected = false;
        selectedBubble = null;
    }

    public void setChangeBubbleCountListener(final OnChangeBubbleCountListener changeBubbleCountListener) {
        this.changeBubbleCountListener = changeBubbleCountListener;
    }

    public void setFirstCharDeletedListener(final OnFirstCharDeletedListener firstCharDeletedListener) {
        this.firstCharDeletedListener = firstCharDeletedListener;
    }

    public void setNextKeyListener(final OnNextKeyListener nextKeyListener) {
        this.nextKeyListener = nextKeyListener;
    }

    public void setSelectedBubbleListener(@Nullable OnSelectedBubbleListener selectedBubbleListener) {
        this.selectedBubbleListener = selectedBubbleListener;
    }

    public void setRemoveOnTouchBubbleListener(@Nullable RemoveOnTouchBubbleListener removeOnTouchBubbleListener) {
        this.removeOnTouchBubbleListener = removeOnTouchBubbleListener;
    }

    public void setFocusChangeListener(final OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void setEditText(final EditText editText) {
        // Listeners are attached only here. Until this runs, editText is null and no bubbles are
        // created from typing.
        super.setEditText(editText);
        this.editText = editText;
        this.editText.setOnKeyListener(keyListener);
        this.editText.setOnEditorActionListener(actionListener);
        this.editText.addTextChangedListener(textWatcher);
        this.editText.setOnFocusChangeListener(focusListener);
    }

    public void addBubble(@NotNull final T object) {
        // reset the field to the invisible zero-width space
        getEditText().setText(String.valueOf('\u200b'));
        getEditText().setSelection(1);

        // The field is reset even for a duplicate; a duplicate adds no view and fires no count
        // change. New bubbles go after all existing children.
        if (!containsBubble(object)) {
            View bubbleView = createBubbleView();
            resetBubbleView(bubbleView);
            bindBubble(object, bubbleView);
            addView(bubbleView);

            if (changeBubbleCountListener != null) {
                changeBubbleCountListener.onBubbleCountChanged();
            }
        }
    }

    protected abstract void bindBubble(T object, View bubbleView);

    protected abstract View createBubbleView();

    public abstract boolean containsBubble(@NotNull final T item);

    @NotNull
    public abstract T parseBubble(final String unwrappedText);

    public void removeBubble(final View bubble) {
        removeView(bubble);

        if (changeBubbleCountListener != null) {
            changeBubbleCountListener.onBubbleCountChanged();
        }
    }

    protected void resetBubbleView(View bubbleView) {
        bubbleView.setOnClickListener(bubbleClickListener);
        bubbleView.setSelected(false);
    }

    protected View getSelectedBubble() {
        return selectedBubble;
    }

    public EditText getEditText() {
        return editText;
    }

    public View getLastBubble() {
        final int last = getChildCount() - 1;
        // Children before getFirstBubbleIndex are not bubbles. With a first index of 1 and one
        // child, last is 0, so the result is null.
        if (last < getFirstBubbleIndex()) {
            return null;
        }
        return getChildAt(last);
    }

    public SimpleTextWatcher getTextWatcher() {
        return textWatcher;
    }

    protected boolean isBubbleSelected() {
        return bubbleSelected;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the flag is cleared; after re-attaching, the next DEL selects the last bubble again
        // instead of removing.
        bubbleSelected = false;
        super.onDetachedFromWindow();
    }

    boolean addAllAddresses(String unwrappedText) {
        boolean res = false;
        // Each token with an address becomes its own bubble, and each bubble goes through
        // addBubble, which resets the field.
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(unwrappedText)) {
            if (token.getAddress() != null) {
                addParsedBubble(token.getAddress());
                res = true;
            }
        }
        return res;
    }

    public static interface OnChangeBubbleCountListener {
        public void onBubbleCountChanged();
    }

    public static interface OnFirstCharDeletedListener {
        public void onFirstCharDeleted();
    }

    public static interface OnNextKeyListener {
        public void onNextKey(View view);
    }

    public static interface OnSelectedBubbleListener {
        public void onBubbleSelected(View editableLetterView, View bubble);
    }

    public static interface RemoveOnTouchBubbleListener {
        public void onBubbleTouched();
    }

}
