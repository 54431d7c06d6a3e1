// Stand-in for the maker's tracker user parameters (not the real SDK): holds the values it is given.
package com.my.tracker;

/**
 * Each setter replaces the stored value and returns this so calls can chain; arrays are kept as
 * passed, and nothing here reads any field back.
 */
public final class MyTrackerParams {
    private String customUserId;
    private String vkId;
    private String email;
    private String phone;
    private String[] customUserIds;
    private String[] vkIds;
    private String[] emails;
    private String[] phones;

    public MyTrackerParams setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }

    public MyTrackerParams setVkId(String vkId) {
        this.vkId = vkId;
        return this;
    }

    public MyTrackerParams setEmail(String email) {
        this.email = email;
        return this;
    }

    public MyTrackerParams setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public MyTrackerParams setCustomUserIds(String[] customUserIds) {
        this.customUserIds = customUserIds;
        return this;
    }

    public MyTrackerParams setVkIds(String[] vkIds) {
        this.vkIds = vkIds;
        return this;
    }

    public MyTrackerParams setEmails(String[] emails) {
        this.emails = emails;
        return this;
    }

    public MyTrackerParams setPhones(String[] phones) {
        this.phones = phones;
        return this;
    }
}
