/*
 * Hosts the account deletion layout and forwards snackbar requests from its contents to an updater
 * bound to the layout's coordinator view. The updater is created in onCreate, so the snackbar
 * methods only work after onCreate has run.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DeleteAccountActivity", logLevel = Level.D)
@AndroidEntryPoint
public class DeleteAccountActivity extends Hilt_DeleteAccountActivity implements SnackbarUpdater {

    /**
     * Created in onCreate; the three snackbar methods below delegate to it.
     */
    private SnackbarUpdaterImpl snackbarUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.delete_account_activity);

        ViewGroup coordinatorLayout = (ViewGroup) findViewById(R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, LayoutInflater.from(this), this);
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams keyToRemove, @NonNull SnackbarParams valueToAdd) {
        snackbarUpdater.replaceSnackbar(keyToRemove, valueToAdd);
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbarParams) {
        snackbarUpdater.show(snackbarParams);
        // Shows the snackbar immediately and always returns true.
        return true;
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbarParams) {
        snackbarUpdater.removeSnackbar(snackbarParams);
    }
}
