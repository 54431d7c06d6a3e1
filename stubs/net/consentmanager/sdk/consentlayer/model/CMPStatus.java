// Stand-in for the consent manager SDK's model CMPStatus (not the real library); the code uses it as a
// type only.
package net.consentmanager.sdk.consentlayer.model;

public final class CMPStatus {
}
