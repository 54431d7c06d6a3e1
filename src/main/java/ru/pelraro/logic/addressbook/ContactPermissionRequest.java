/*
 * Wraps a display text as a list item standing for the contacts read request; getPermission always
 * returns READ_CONTACTS, and toString returns the text.
 */
package ru.pelraro.logic.addressbook;

import ru.pelraro.logic.content.Permission;

public class ContactPermissionRequest {

    private final String permissionText;

    public ContactPermissionRequest(String permissionText) {
        this.permissionText = permissionText;
    }

    public Permission getPermission() {
        return Permission.READ_CONTACTS;
    }

    @Override
    public String toString() {
        return permissionText;
    }
}
