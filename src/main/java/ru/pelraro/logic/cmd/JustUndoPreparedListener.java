package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;

import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.sync.OfflineSyncCommand;

/**
 * Requests a sync once an undoable action is prepared, and again once it is undone. Only the data manager is transient, so the
 * login and flags survive serialization.
 */
public class JustUndoPreparedListener implements UndoPreparedListener {
	private static final long     serialVersionUID = 1830072304886240045L;
    private       transient DefaultDataManagerImpl dataManager;
    private final           String                mLogin;
    private final           boolean               mIsUrgent;
	private final boolean mIsInSearchFolder;


    public JustUndoPreparedListener(DefaultDataManagerImpl dataManager, final String login, boolean urgent, boolean isInSearchFolder) {
        this.dataManager = dataManager;
        mLogin = login;
        mIsUrgent = urgent;
        mIsInSearchFolder = isInSearchFolder;
    }

    /**
     * After deserialization the data manager stays null, and onUndoPrepared then does nothing
     * instead of requesting a sync.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        dataManager = null;
    }

    @Override
    public void onUndoRun(@NonNull Context context) {
        // The undone change is sent as the change was.
        onUndoPrepared();
    }

    @Override
    public void onUndoPrepared() {
        if (dataManager != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("sync_urgent_extra", mIsUrgent);
            // The search-folder sync context is added only when needed; without it the sync
            // request carries just the urgency flag.
            if (mIsInSearchFolder) {
                extras.putSerializable("sync_context_extra", OfflineSyncCommand.SyncContext.SEARCH_FOLDER);
            }
            dataManager.requestSync(mLogin, extras);
        }
    }

    @Override
    public void onUndoCancelled() {
    }
}
