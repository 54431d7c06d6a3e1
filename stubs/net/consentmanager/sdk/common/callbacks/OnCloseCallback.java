// Stand-in for the consent manager SDK's callback OnCloseCallback (not the real library).
package net.consentmanager.sdk.common.callbacks;

public interface OnCloseCallback {
    void onWebViewClosed();
}
