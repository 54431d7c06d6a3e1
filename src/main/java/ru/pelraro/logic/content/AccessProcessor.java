package ru.pelraro.logic.content;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs ACCESS or CANCEL on the registered callbacks, deferring the action until a host is set.
 * Host and callbacks are transient, so after deserialization only the pending action survives and
 * mCallBacks starts empty.
 */
@LogConfig(logLevel = Level.D, logTag = "AccessProcessor")
public abstract class AccessProcessor<H> implements Serializable {

    private static final long serialVersionUID = -365528203830073937L;
    private static final transient Log LOG = Log.getLog(AccessProcessor.class);
    private transient H mHost;
    @Nullable
    private Action mPendingAction;
    private transient List<AccessCallBack> mCallBacks;

    public AccessProcessor() {
        this.mCallBacks = new ArrayList<>();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.mCallBacks = new ArrayList<>();
    }

    private enum Action {
        ACCESS {
            @Override
            public void perform(AccessCallBack callBack) {
                callBack.onAccessed();
            }
        },

        CANCEL {
            @Override
            public void perform(AccessCallBack callBack) {
                callBack.onCancelled();
            }
        };

        public abstract void perform(AccessCallBack callBack);
    }

    private boolean performAction(Action action) {
        LOG.d("performAction, action = " + action);
        // Cleared first so that a deferred action is never run twice; it is stored again only if
        // the state is still not good enough.
        mPendingAction = null;
        // With no callbacks the action counts as done and is not kept pending.
        if (mCallBacks.isEmpty()) {
            LOG.d("performAction, mCallBacks.isEmpty");
            return true;
        }
        boolean stateGoodEnoughForProblemResolve = isStateGoodEnoughForProblemResolve();
        LOG.d("performAction, stateGoodEnoughForProblemResolve = " + stateGoodEnoughForProblemResolve);
        if (stateGoodEnoughForProblemResolve) {
            // The list is copied and cleared before the loop, so callbacks added during perform
            // wait for the next action and each callback runs only once.
            List<AccessCallBack> accessCallBacks = new ArrayList<>(mCallBacks);
            mCallBacks.clear();
            for (AccessCallBack accessCallBack : accessCallBacks) {
                LOG.d("performAction, callback = " + accessCallBack);
                action.perform(accessCallBack);
            }
            return true;
        } else {
            // Only the latest action is kept; a later action replaces an earlier pending one.
            mPendingAction = action;
            return false;
        }
    }

    /**
     * Add access call back to notify about action effect.
     *
     * @param callBack callback to notify, ignored if null
     */
    protected void addAccessCallback(@Nullable AccessCallBack callBack) {
        if (callBack != null) {
            mCallBacks.add(callBack);
        }
    }

    /**
     * Notifies registered callbacks that access was cancelled.
     *
     * @return true if resolved immediately, false otherwise.
     */
    protected boolean cancelAccess() {
        return performAction(Action.CANCEL);
    }

    /**
     * Safely clear resources.
     */
    public void clear() {
        mCallBacks.clear();
    }

    protected H getHost() {
        return mHost;
    }

    public boolean hasPendingActions() {
        return mPendingAction != null;
    }

    /**
     * Called each time an action is about to be performed on the callbacks.
     *
     * @return true if state good enough for problem solution, false otherwise.
     */
    protected boolean isStateGoodEnoughForProblemResolve() {
        return mHost != null;
    }

    /**
     * Notify about host state has been changed. If there is some pending action,
     * this method performs it if state is good enough.
     */
    public void notifyHostStateChanged() {
        if (mPendingAction != null) {
            performAction(mPendingAction);
        }
    }

    /**
     * Notifies registered callbacks that access is granted and may be retried.
     *
     * @return true if resolved immediately, false otherwise.
     */
    protected boolean retryAccess() {
        return performAction(Action.ACCESS);
    }

    /**
     * Setting a non-null host runs any pending action; setting null only detaches it.
     */
    public void setHost(@Nullable H host) {
        LOG.d("setHost from " + mHost + " to " + host);
        this.mHost = host;
        if (host != null) {
            notifyHostStateChanged();
        }
    }
}
