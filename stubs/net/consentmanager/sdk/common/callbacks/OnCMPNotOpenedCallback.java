// Stand-in for the consent manager SDK's callback OnCMPNotOpenedCallback (not the real library).
package net.consentmanager.sdk.common.callbacks;

public interface OnCMPNotOpenedCallback {
    void onCMPNotOpened();
}
