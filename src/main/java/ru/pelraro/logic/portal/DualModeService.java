package ru.pelraro.logic.portal;

/**
 * The mail app's services that also stand as apps of the portal: each one names the portal app
 * that opens it.
 */
public enum DualModeService {
    CALENDAR("calendar"),
    MARUSIA("marusia"),
    ADDRESS_BOOK("AddressBook"),
    SUBSCRIPTIONS("subscriptions"),
    VIDEOCALLS("videocalls"),
    PAYMENTS("payments"),
    TODO("todo");

    private final String portalServiceId;

    DualModeService(String portalServiceId) {
        this.portalServiceId = portalServiceId;
    }

    public String getPortalServiceId() {
        return portalServiceId;
    }
}
