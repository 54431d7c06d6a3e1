/*
 * Wraps an activity reference for an access event, held only between attach and detach. The
 * constructor and onAttach set the reference, onDetach clears it, and isEmpty reports whether one
 * is held. Subclasses implement access and read the activity through getActivity. The failure
 * callbacks do nothing, while onAccessDenied and onCancelled only log.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ActivityAccessEvent")
public abstract class AuthAccessEvent<T extends Activity> implements AccessEvent<T> {

    private static final long serialVersionUID = 4528590624445662713L;

    private static final transient Log log = Log.getLog(BaseAccessEvent.class);

    /**
     * Transient, so a deserialized event holds no activity until onAttach supplies one.
     */
    private transient T activity;

    public AuthAccessEvent(T activity) {
        this.activity = activity;
    }

    protected T getActivity() {
        return activity;
    }

    @Override
    public boolean isEmpty() {
        // True after onDetach, after deserialization, or when the constructor was given null,
        // until the next onAttach.
        return activity == null;
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    @Override
    public void onAccessDenied() {
        log.d("onAccessedDenied this " + this);
    }

    @Override
    public void onAccessed() {
    }

    @Override
    public void onAccessibilityException(AccessCallBack callback) {
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callback) {
    }

    @Override
    public void onAttach(T activity) {
        // Only onDetach may clear the reference; attaching null fails at once rather than leaving
        // the event silently empty.
        if (activity == null) {
            throw new IllegalArgumentException("reference == null");
        }
        this.activity = activity;
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callback, MailboxProfile profile) {
    }

    @Override
    public boolean onCancelled() {
        log.d("onCancelled this " + this);
        // Returns true unconditionally; a subclass must override to give any other answer.
        return true;
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callback, long id) {
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack callback, DataManager dm) {
    }

    @Override
    public void onDetach() {
        activity = null;
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folderInfo) {

    }

    @Override
    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
    }


}
