// Stand-in for the consent manager SDK's placeholder event listener (not the real library); the
// code uses it as a type only.
package net.consentmanager.sdk.common.eventListener;

public interface CmpPlaceholderEventListener {
}
