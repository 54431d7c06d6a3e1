package ru.pelraro.registration.ui;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the user entered for a new mailbox (name, birthday, sex, login at a domain, password) and
 * what the signup steps add to it: the registration id the server gives, the captcha or SMS code,
 * the phone (with its token when the phone sign-in confirmed it), the social signup's prepare
 * token and the fields it fills itself. Kept across screens as a Serializable extra.
 */
public class AccountData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String surName;
    @Nullable
    private Calendar birthday;
    @Nullable
    private Sex sex;
    private String login;
    private String domain;
    private String password;
    @Nullable
    private String id;
    @Nullable
    private String code;
    @Nullable
    private String cookie;
    @Nullable
    private String phone;
    @Nullable
    private String phoneToken;
    private boolean useExtendedSignup;
    @Nullable
    private String signupPrepareToken;
    private List<String> fieldsToHide = new ArrayList<>();

    public AccountData(String userName, String surName, @Nullable Calendar birthday, @Nullable Sex sex,
                       String login, String domain, String password) {
        setAccountData(userName, surName, birthday, sex, login, domain, password);
    }

    /**
     * Replaces what the user entered; what the signup steps added stays.
     */
    public void setAccountData(String userName, String surName, @Nullable Calendar birthday, @Nullable Sex sex,
                               String login, String domain, String password) {
        this.userName = userName;
        this.surName = surName;
        this.birthday = birthday;
        this.sex = sex;
        this.login = login;
        this.domain = domain;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getSurName() {
        return surName;
    }

    @Nullable
    public Calendar getBirthday() {
        return birthday;
    }

    @Nullable
    public Sex getSex() {
        return sex;
    }

    public String getLogin() {
        return login;
    }

    /** The domain the new mailbox is registered in. */
    public String getRegistrationDomain() {
        return domain;
    }

    /** The new mailbox's address: the login at the registration domain. */
    public String getEmail() {
        return login + "@" + domain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The registration id that the server gave the signup; it goes back in the reg_token. */
    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    /** The captcha or confirmation code that the user entered. */
    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    /** The signup session cookie (mrcu) that came with the captcha; the captcha check sends it back. */
    @Nullable
    public String getCookie() {
        return cookie;
    }

    public void setCookie(@Nullable String cookie) {
        this.cookie = cookie;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    /** The token of a phone already confirmed by its code (the phone sign-in's): no second code is needed. */
    @Nullable
    public String getPhoneToken() {
        return phoneToken;
    }

    public void setPhoneToken(@Nullable String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public boolean isUseExtendedSignup() {
        return useExtendedSignup;
    }

    public void setUseExtendedSignup(boolean useExtendedSignup) {
        this.useExtendedSignup = useExtendedSignup;
    }

    @Nullable
    public String getSignupPrepareToken() {
        return signupPrepareToken;
    }

    public void setSignupPrepareToken(@Nullable String signupPrepareToken) {
        this.signupPrepareToken = signupPrepareToken;
    }

    /** The fields that the social signup fills itself, so the form does not ask for them. */
    public List<String> getFieldsToHide() {
        return fieldsToHide;
    }

    public void setFieldsToHide(List<String> fieldsToHide) {
        this.fieldsToHide = new ArrayList<>(fieldsToHide);
    }

    public enum Sex {
        MAN("male"),
        WOMAN("female");

        private final String value;

        Sex(String value) {
            this.value = value;
        }

        /** As the signup request sends it. */
        public String getValue() {
            return value;
        }
    }
}
