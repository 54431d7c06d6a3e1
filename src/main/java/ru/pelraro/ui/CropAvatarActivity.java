/*
 * Hosts the avatar crop screen. onCreate sets a layout that holds the crop fragment and styles the
 * toolbar and status bar. onResume applies the orientation from settings again, and back
 * navigation deletes the fragment's temporary file before normal back handling.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import ru.pelraro.ui.fragments.mailbox.CropAvatarFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarActivity")
public class CropAvatarActivity extends BaseMailActivity {
    @Override
    public void onBackPressed() {
        // Relies on the layout set in onCreate containing the crop fragment under this id.
        CropAvatarFragment cropAvatarFragment = (CropAvatarFragment) getSupportFragmentManager().findFragmentById(com.my.mail.R.id.crop_avatar_fragment);
        cropAvatarFragment.removeTempFile();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.crop_avatar_activity);
        new ToolbarConfigurator().configure(this, (ToolbarWithTitleView) findViewById(com.my.mail.R.id.toolbar));
        StatusBarConfigurator.configure(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an orientation setting changed while away takes effect on
        // return.
        applyOrientationFromSettings();
    }
}
