/*
 * Turns a denied permission into a request through the Host and resolves pending access callbacks
 * with the answer. While a request is outstanding, further denials only add their callbacks, so
 * one prompt serves them all; when the state or host is not ready, access is retried instead.
 * onPermissionGrantedResult clears the flag, then retries on a grant or cancels on a refusal.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class PermissionAccessProcessor extends AccessProcessor<PermissionAccessProcessor.Host> {

    private static final long serialVersionUID = -8199946011891590240L;
    private boolean mWaitingPermission;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isReady();
    }

    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        addAccessCallback(accessCallBack);
        if (!mWaitingPermission) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPermission = true;
                getHost().requestPermissions(permissions);
            } else {
                retryAccess();
            }
        }
    }

    public void onPermissionGrantedResult(boolean granted) {
        mWaitingPermission = false;
        if (granted) {
            retryAccess();
        } else {
            cancelAccess();
        }
    }

    public interface Host {

        boolean isReady();

        void requestPermissions(List<Permission> permissions);
    }
}
