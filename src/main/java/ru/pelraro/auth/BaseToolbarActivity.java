/*
 * Base for toolbar activities that sends both hardware back and toolbar up through an optional
 * subclass callback. When no callback consumes the event, hardware back falls back to the default
 * behaviour and toolbar back finishes. Key-down and key-up events are also passed to a
 * BackPressedHandler, which may consume the key-up. On create the window gets FLAG_SECURE unless
 * screen capture is allowed. Helpers install the toolbar as action bar, show or hide it, and hide
 * the soft keyboard.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.Authenticator.R;
import ru.pelraro.BackPressedHandler;

public abstract class BaseToolbarActivity extends AppCompatActivity implements ActionBarController {
	/**
	 * Sees every key-down and key-up; when it reports the key-up handled, onKeyUp returns true and
	 * super.onKeyUp is skipped.
	 */
	private BackPressedHandler mBackPressedHandler = new BackPressedHandler();

	public static void hideKeyboard(final Activity activity) {
		// The window token comes from the focused view, so with nothing focused the keyboard is
		// left as is.
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Nullable
	protected OnBackPressedCallback findBackPressedCallback() {
		return null;
	}

	/**
	 * True only when a callback exists and its method for this back type consumed the event.
	 */
	private boolean isBackPressedCallbackPerformed(BackType type) {
		BaseToolbarActivity.OnBackPressedCallback callback = findBackPressedCallback();
		if (callback != null) {
			return type.perform(callback);
		}
		return false;
	}

	@Override
	public void hideActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	public void initActionBar() {
		// The navigation icon is read before setSupportActionBar and set again after it, so the
		// toolbar keeps its own icon. A layout without the toolbar id is left unchanged.
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			Drawable buttonImage = toolbar.getNavigationIcon();
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(buttonImage);
		}
	}

	@Override
	public void onBackPressed() {
		if (!isBackPressedCallbackPerformed(BackType.HARDWARE)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Block screenshots and screen recording unless explicitly allowed
		if (!Authenticator.isScreenCaptureAllowed()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mBackPressedHandler.markBackKeyDown(event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mBackPressedHandler.handleBackKeyUp(event, this)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item goes through the same callback check as hardware back, but as TOOLBAR.
		if (item.getItemId() == android.R.id.home) {
			onToolbarBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onToolbarBack() {
		if (!isBackPressedCallbackPerformed(BackType.TOOLBAR)) {
			onToolbarBackClicked();
		}
	}

	/**
	 * Reached only when no callback consumed toolbar back; subclasses may override it.
	 */
	protected void onToolbarBackClicked() {
		finish();
	}

	@Override
	public void showActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	public interface OnBackPressedCallback {
		boolean handleToolbarBack();

		boolean handleHardwareBack();
	}

	/**
	 * Each constant calls the matching callback method, so one helper serves both back sources.
	 */
	enum BackType {
		TOOLBAR {
			@Override
			boolean perform(OnBackPressedCallback callback) {
				return callback.handleToolbarBack();
			}
		},
		HARDWARE {
			@Override
			boolean perform(OnBackPressedCallback callback) {
				return callback.handleHardwareBack();
			}
		};

		abstract boolean perform(OnBackPressedCallback callback);
	}
}
