/*
 * Auto-complete text field that turns the input method's one-character backward deletion into DEL
 * key events. onCreateInputConnection wraps the framework's connection. When an input method asks
 * to delete exactly one character before the cursor and none after, the wrapper sends a DEL
 * down/up pair to the view instead, so key listeners on the view see a backspace.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CompoundAutoCompleteTextView", logLevel = Level.D)
public class CompoundAutoCompleteTextView extends AutoCompleteTextView {

	private static final Log log = Log.getLog(CompoundAutoCompleteTextView.class);

	public CompoundAutoCompleteTextView(Context context) {
		this(context, null);
	}
	
	public CompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
	}
	
	public CompoundAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Without a hint, start the field with an invisible zero-width space
		if (TextUtils.isEmpty(getHint())) {
			log.d("Using invisible symbol");
			setText(String.valueOf('\u200b'));
			// Puts the cursor after the zero-width space, so a backspace in a field that looks
			// empty still has a character to delete.
			setSelection(1);
		}
	}
	
	@Override
	public InputConnection onCreateInputConnection(@NotNull EditorInfo outAttrs) {
	    // Each new connection gets its own wrapper around whatever the superclass built, so all
	    // deletion requests pass through deleteSurroundingText below.
	    return new CustomInputConnectionWrapper(this, super.onCreateInputConnection(outAttrs), true);
	}

	private static class CustomInputConnectionWrapper extends InputConnectionWrapper {
		
		/**
		 * Weak so the wrapper does not keep the view reachable; once the view is collected,
		 * sendDownUpKeyEvent quietly does nothing.
		 */
		private final WeakReference<EditText> editTextRef;
		
		public CustomInputConnectionWrapper(EditText editText, InputConnection target, boolean mutable) {
			super(target, mutable);
			editTextRef = new WeakReference<EditText>(editText);
		}

		/**
		 * Only the exact pair (1, 0) counts: (2, 0) or (1, 1) go to the wrapped connection
		 * unchanged.
		 */
		private boolean isBackspaceKey(int beforeLength, int afterLength) {
			return beforeLength == 1 && afterLength == 0;
		}
		
		private void sendDownUpKeyEvent(int eventCode) {
			log.d(String.format("CustomInputConnectionWrapper.sendDownUpKeyEventForBackwardCompatibility(%d)", eventCode));
			EditText editText = editTextRef.get();
			if (editText == null) {
				return;
			}
			// Down and up share one down time; the up event reads the clock again so its event
			// time is never before the down.
			long eventTime = SystemClock.uptimeMillis();
		    editText.dispatchKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
		    editText.dispatchKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
		}
		
		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			log.d(String.format("CustomInputConnectionWrapper.deleteSurroundingText(%d, %d)", beforeLength, afterLength));
			if (isBackspaceKey(beforeLength, afterLength)) {
			    sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);  
			    // Returns true without calling the target, so the character is removed only if the
			    // dispatched DEL is handled by the view.
			    return true;
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
		
	}

}
