/*
 * Hosts a screen whose layout the launching intent may choose, attaches a snackbar updater to that
 * layout's coordinator view, and closes itself when a folder login is cancelled. The three
 * snackbar methods forward to the updater that onCreate builds, so they need onCreate to have run
 * first.
 */
package ru.pelraro.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RegShareEmailActivity")
public class RegShareEmailActivity extends BaseMailActivity implements SnackbarUpdater {
    private SnackbarUpdaterImpl snackbarUpdater;

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams oldSnackbar, @NonNull SnackbarParams newSnackbar) {
        snackbarUpdater.replaceSnackbar(oldSnackbar, newSnackbar);
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbar) {
        snackbarUpdater.show(snackbar);
        // The updater's show returns no outcome, so every add is reported as accepted.
        return true;
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbar) {
        snackbarUpdater.removeSnackbar(snackbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "extra_content_view" int extra the share-email chooser layout is used; any
        // layout passed in must contain R.id.coordinator_layout for the snackbar setup below.
        int contentViewId = getIntent().getIntExtra("extra_content_view", R.layout.reg_share_email_chooser_activity);
        setContentView(contentViewId);

        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout),
                LayoutInflater.from(this), this);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        finish();
    }
}
