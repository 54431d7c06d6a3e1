package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

/**
 * An access screen that offers undo for the operations it starts: the undo snackbar goes to the
 * host activity, and an operation finished on another screen comes back through the "extra_undo"
 * registry id of the result intent.
 */
@LogConfig(logTag = "AbstractUndoHandlerFragment")
public abstract class AbstractUndoHandlerFragment extends AbstractAccessFragment implements UndoListener {

    private static final Log LOG = Log.getLog(AbstractUndoHandlerFragment.class);

    /**
     * Called by UndoableClickListener: the snackbar's undo button reverts the operation.
     */
    public static void onUndoClick(Undoable undoable, View view) {
        undoable.undo();
    }

    /**
     * Re-attaches this screen to the undoable registered under the intent's "extra_undo" id, so
     * that its undo offer shows here.
     */
    @SuppressWarnings("unchecked")
    public void handleUndoIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String undoId = intent.getStringExtra("extra_undo");
        if (!TextUtils.isEmpty(undoId) && getContext() != null) {
            Detachable<Object> undoable = (Detachable<Object>) DetachableRegistryImpl.getInstance(getContext())
                    .get(Integer.parseInt(undoId));
            if (undoable != null) {
                undoable.onAttach(this);
            }
        }
    }

    /**
     * The factory for the screen that operations still running re-attach to after a transition;
     * null for a screen that names none (MailViewFragment and ThreadMessagesFragment name theirs).
     */
    @Nullable
    public TransitionDetachableFactory<?> createTransitionFactory() {
        return null;
    }

    @Override
    public void onUndoCompleted() {
        LOG.d("Undo expired");
    }

    @Override
    public void showUndo(Undoable undoable, String text, Sound sound) {
        FragmentActivity activity = getActivity();
        // The snackbar lives in the host activity, so without one there is nothing to show it in.
        if (!(activity instanceof SnackbarUpdater)) {
            return;
        }
        SnackbarParams params = new SnackbarParams()
                .setDuration(BaseSettingsActivity.getUndoDelay(getContext()).intValue())
                .setMessage(text)
                .setAction(getString(R.string.undo_button), new UndoableClickListener(undoable))
                .setCallback(new UndoSnackbarCallback(undoable));
        ((SnackbarUpdater) activity).addSnackbar(params);
        if (sound != null) {
            SoundService.getInstance(getContext()).play(sound);
        }
    }

    /**
     * The operation becomes final once its snackbar goes away, by timeout or after the undo tap.
     */
    private static class UndoSnackbarCallback extends SnackbarAdapterCallback {
        private final Undoable undoable;

        UndoSnackbarCallback(Undoable undoable) {
            this.undoable = undoable;
        }

        @Override
        public void onDismissed() {
            undoable.flush();
        }
    }
}
