/*
 * Puts GalleryActivity's gallery under the app's own toolbar: the layout, menu and navigation
 * icons the base class asks for come from the toolbar configuration built in initActionBar.
 * onCreate adds the status bar styling and an opening transition, and onPause sets a closing one.
 * The menu and icon getters read toolbarManager, so they depend on initActionBar having run before
 * the base class calls them.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;

/**
 * The app's gallery browser (the attach picker's and the avatar's "from gallery"): the gallery
 * under the app's toolbar, as MailFileBrowserActivity gives the file browser its bar. The picked
 * paths come back under "EXT_FILE_SET".
 */
public class MediaBrowserActivity extends GalleryActivity {
    /**
     * Set in initActionBar; the menu and icon getters below dereference it, so they fail if called
     * before it is set.
     */
    private ToolbarManager toolbarManager;

    @Override
    @LayoutRes
    protected int layoutResId() {
        return com.my.mail.R.layout.file_browser;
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
        // Home and navigation show the same up icon.
        return toolbarManager.getConfiguration().getUpIcon();
    }

    @Override
    protected void initActionBar() {
        View toolbarShadow = findViewById(com.my.mail.R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(com.my.mail.R.id.toolbar);
        // The title is cleared here and the action bar's title display is turned off below, so the
        // toolbar shows no text title.
        toolbar.setTitle("");
        toolbarManager = new ToolbarConfigurator().configure(this, toolbar, toolbarShadow);
        // The toolbar is configured before it becomes the support action bar, and actionBar is
        // read only afterwards.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default entering animation with the app's open pair; onPause sets the
        // matching exit pair.
        overridePendingTransition(com.my.mail.R.anim.activity_open_in, com.my.mail.R.anim.activity_exit_in);
        StatusBarConfigurator.configure(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on pause so the transition away from this screen uses the app's own animation.
        overridePendingTransition(com.my.mail.R.anim.activity_open_out, com.my.mail.R.anim.activity_exit_out);
    }
}
