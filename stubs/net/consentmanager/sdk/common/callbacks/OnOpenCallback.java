// Stand-in for the consent manager SDK's callback OnOpenCallback (not the real library).
package net.consentmanager.sdk.common.callbacks;

public interface OnOpenCallback {
    void onWebViewOpened();
}
