// Stand-in for the consent manager SDK's custom open action (not the real library): called instead
// of opening the consent layer.
package net.consentmanager.sdk.common.callbacks;

import net.consentmanager.sdk.consentlayer.model.CMPSettings;
import net.consentmanager.sdk.consentlayer.model.CMPStatus;

public interface CustomOpenActionCallback {
    void onOpenCMPConsentToolActivity(CMPStatus status, CMPSettings settings);
}
