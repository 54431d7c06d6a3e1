/*
 * Adapts the file browser to the mail app's look. It sets up a custom toolbar and then takes the
 * menu, icons and spinner layouts from that toolbar's configuration. It also adds open and close
 * animations and a status bar setup. The activity closes if external storage write permission is
 * missing. The resource getters read toolbarManager, which stays null until initActionBar has run,
 * so the base class must call initActionBar before it asks for them.
 */
package ru.pelraro.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.ActionBar;

import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;

public class MailFileBrowserActivity extends FileBrowserActivity {
    private ToolbarManager toolbarManager;

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    @Override
    @MenuRes
    protected int menuResId() {
        return toolbarManager.getConfiguration().getFileBrowserMenu();
    }

    @Override
    @DrawableRes
    protected int navIconResId() {
        return toolbarManager.getConfiguration().getUpIcon();
    }

    @Override
    @DrawableRes
    protected int homeIconResId() {
        return toolbarManager.getConfiguration().getUpIcon();
    }

    @Override
    protected void initActionBar() {
        View toolbarShadow = findViewById(com.my.mail.R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(com.my.mail.R.id.toolbar);
        // The toolbar shows no title text. The title is cleared here, and title display is
        // switched off once the toolbar becomes the support action bar.
        toolbar.setTitle("");
        // This assignment is what makes the configuration-based getters above usable.
        toolbarManager = new ToolbarConfigurator().configure(this, toolbar, toolbarShadow);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    @LayoutRes
    protected int layoutResId() {
        return com.my.mail.R.layout.file_browser;
    }

    @Override
    @LayoutRes
    protected int bottomLayoutResId() {
        return toolbarManager.getConfiguration().getFileBrowserSpinnerLayout();
    }

    @Override
    @LayoutRes
    protected int secondaryLayoutResId() {
        return toolbarManager.getConfiguration().getFileBrowserSpinnerHeaderLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.my.mail.R.anim.activity_open_in, com.my.mail.R.anim.activity_exit_in);
        // finish() does not end this method, so the status bar is still configured before the
        // activity closes.
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            finish();
        }

        configureStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the animation pair used while this activity leaves the screen, the counterpart of
        // the pair set in onCreate.
        overridePendingTransition(com.my.mail.R.anim.activity_open_out, com.my.mail.R.anim.activity_exit_out);
    }

    @SuppressLint("NewApi")
    @Override
    protected void setupViews() {
        super.setupViews();
        // Clicks on the surrounding area are forwarded to the action button
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionButton.performClick();
            }
        });
    }
}
