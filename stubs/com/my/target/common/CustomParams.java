// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; the targeting values a
// request would carry.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public final class CustomParams {
    private final Map<String, String> params = new HashMap<>();
    private String customUserId;
    private String[] emails;
    private String vkId;
    private int gender;
    private int age;

    public void setCustomParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setVKId(String vkId) {
        this.vkId = vkId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
