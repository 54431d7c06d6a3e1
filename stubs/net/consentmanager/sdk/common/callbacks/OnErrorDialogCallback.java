// Stand-in for the consent manager SDK's callback OnErrorDialogCallback (not the real library).
package net.consentmanager.sdk.common.callbacks;

public interface OnErrorDialogCallback {
    void onErrorOccur(String message);
}
