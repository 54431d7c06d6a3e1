// Stand-in for the consent manager SDK's callback OnNetworkExceptionCallback (not the real library).
package net.consentmanager.sdk.common.callbacks;

public interface OnNetworkExceptionCallback {
    void onErrorOccur(String message);
}
