/*
 * Fallback toolbar manager whose styling hooks do nothing; its only behaviour is inflating the
 * mails menu.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BaseToolbarManager", logLevel = Level.V)
public class BaseToolbarManager extends ToolbarManager {
    private final static Log log = Log.getLog(BaseToolbarManager.class);

    /**
     * Passes null for both the activity and the configuration; none of the overrides here read
     * either.
     */
    protected BaseToolbarManager() {
        super(null, null);
    }

    @Override
    public void applyRightMargin(View view) {

    }

    @Override
    public void styleDivider(View v) {

    }

    @Override
    public void applyLeftMargin(View view) {

    }

    @Override
    public void applyPadding() {

    }

    @Override
    public void applyNavigationBarColor(Activity activity) {

    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater inflater) {
        // The one hook with an effect here: it adds the items from the mails menu resource to the
        // given menu.
        inflater.inflate(R.menu.mails, menu);
    }

    @Override
    public void setupToolbar() {

    }
}
