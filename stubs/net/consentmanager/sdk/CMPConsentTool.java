// Stand-in for the consent manager SDK's tool (not the real library): there is no consent layer
// and no consent server here, so the layer never opens (the not-opened callback, or the custom
// open action when one is set, is called) and no purpose is consented.
package net.consentmanager.sdk;

import android.content.Context;

import net.consentmanager.sdk.common.callbacks.CustomOpenActionCallback;
import net.consentmanager.sdk.common.callbacks.OnCMPNotOpenedCallback;
import net.consentmanager.sdk.common.callbacks.OnCloseCallback;
import net.consentmanager.sdk.common.callbacks.OnErrorDialogCallback;
import net.consentmanager.sdk.common.callbacks.OnNetworkExceptionCallback;
import net.consentmanager.sdk.common.callbacks.OnOpenCallback;
import net.consentmanager.sdk.consentlayer.model.CMPSettings;
import net.consentmanager.sdk.consentlayer.model.CMPStatus;

public final class CMPConsentTool {
    private static boolean logMode;

    private final OnOpenCallback openCallback;
    private final OnCloseCallback closeCallback;
    private final OnCMPNotOpenedCallback notOpenedCallback;
    private OnErrorDialogCallback errorDialogCallback;
    private OnNetworkExceptionCallback networkExceptionCallback;
    private CustomOpenActionCallback customOpenAction;

    private CMPConsentTool(OnOpenCallback openCallback, OnCloseCallback closeCallback,
                           OnCMPNotOpenedCallback notOpenedCallback) {
        this.openCallback = openCallback;
        this.closeCallback = closeCallback;
        this.notOpenedCallback = notOpenedCallback;
    }

    public static void setLogMode(Boolean enabled) {
        logMode = enabled;
    }

    public static CMPConsentTool createInstance(Context context, int id, String domain, String appName,
                                                String language, int timeout, OnOpenCallback openCallback,
                                                OnCloseCallback closeCallback,
                                                OnCMPNotOpenedCallback notOpenedCallback) {
        return new CMPConsentTool(openCallback, closeCallback, notOpenedCallback);
    }

    public void setErrorDialogCmpConsentToolViewListener(OnErrorDialogCallback callback) {
        errorDialogCallback = callback;
    }

    public void setNetworkExceptionListener(OnNetworkExceptionCallback callback) {
        networkExceptionCallback = callback;
    }

    public void setCustomCmpConsentToolViewAction(CustomOpenActionCallback callback) {
        customOpenAction = callback;
    }

    public void openCmpConsentToolView(Context context) {
        if (customOpenAction != null) {
            customOpenAction.onOpenCMPConsentToolActivity(new CMPStatus(), new CMPSettings());
        } else if (notOpenedCallback != null) {
            notOpenedCallback.onCMPNotOpened();
        }
    }

    public boolean hasPurposeConsent(Context context, String purposeId, boolean isIabPurpose) {
        return false;
    }

    // Looked up by name through reflection (CmpConsentToolWrapper): opens the layer if needed.
    private void verifyOpenConsentLayer(Context context) {
        openCmpConsentToolView(context);
    }

    // Looked up by name through reflection (CmpConsentToolWrapper): asks the consent server for
    // news; there is none here, so nothing changes.
    private void checkAndProceedConsentUpdate(Context context) {
    }
}
