// Stand-in for the nobu_games web view library (not the real library): the web view that shows a
// letter's body, with its background set for the light or dark theme and with listeners told when
// a text-selection action mode starts and finishes.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.LinkedHashSet;
import java.util.Set;

public class MailWebView extends WebView {
    private static final int DARK_BACKGROUND = 0xFF121212;

    private final Set<ActionModeListener> actionModeListeners = new LinkedHashSet<>();
    private ActionMode actionMode;

    public MailWebView(Context context) {
        super(context);
    }

    public MailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a text-selection action mode of the web view starts and when it finishes. */
    public interface ActionModeListener {
        void onActionModeStarted();

        void onActionModeFinished();
    }

    public void addActionModeListener(ActionModeListener listener) {
        actionModeListeners.add(listener);
    }

    /** Ends the action mode that is shown, if any. */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /** Paints the area behind the letter in the theme's background colour. */
    public void initBackground(Context context, boolean darkTheme) {
        setBackgroundColor(darkTheme ? DARK_BACKGROUND : Color.WHITE);
    }

    /** Switches the letter to the dark or the light theme. */
    public void toggleDarkTheme(Context context, boolean darkTheme) {
        initBackground(context, darkTheme);
        invalidate();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new ListeningCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new ListeningCallback(callback), type);
    }

    private final class ListeningCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback callback;

        ListeningCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean created = callback.onCreateActionMode(mode, menu);
            if (created) {
                actionMode = mode;
                for (ActionModeListener listener : actionModeListeners) {
                    listener.onActionModeStarted();
                }
            }
            return created;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
            actionMode = null;
            for (ActionModeListener listener : actionModeListeners) {
                listener.onActionModeFinished();
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, android.graphics.Rect outRect) {
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
