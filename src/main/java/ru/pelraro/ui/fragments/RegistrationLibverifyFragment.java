package ru.pelraro.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;

/**
 * The mail registration form started with a signup token and the fields already known from a
 * social account (arguments "signup_token" and "known_fields"): the known values are filled in and
 * the fields the account already gave are hidden.
 */
@AndroidEntryPoint
public class RegistrationLibverifyFragment extends Hilt_RegistrationLibverifyFragment {

    private static final String ARG_SIGNUP_TOKEN = "signup_token";
    private static final String ARG_KNOWN_FIELDS = "known_fields";

    @Inject
    MailAppAnalytics mailAppAnalytics;

    @Inject
    ConfigurationRepository configurationRepository;

    public static Fragment newInstance(@Nullable String signupPrepareToken, @Nullable SocialAuthKnownFields knownFields) {
        RegistrationLibverifyFragment fragment = new RegistrationLibverifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SIGNUP_TOKEN, signupPrepareToken);
        args.putSerializable(ARG_KNOWN_FIELDS, knownFields);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAgreementRequired()) {
            View agreement = view.findViewById(R.id.user_agreement_checkbox);
            if (agreement != null) {
                agreement.setVisibility(View.GONE);
            }
        }
        // The phone sign-in's sign-up: its phone, already confirmed by the code, goes on with its token.
        Intent intent = requireActivity().getIntent();
        if (intent.hasExtra("phone_token")) {
            getAccountData().setPhone(intent.getStringExtra("sms_phone"));
            getAccountData().setPhoneToken(intent.getStringExtra("phone_token"));
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String token = args.getString(ARG_SIGNUP_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            getAccountData().setSignupPrepareToken(token);
        }
        Serializable known = args.getSerializable(ARG_KNOWN_FIELDS);
        if (known instanceof SocialAuthKnownFields) {
            SocialAuthKnownFields fields = (SocialAuthKnownFields) known;
            getAccountData().setFieldsToHide(fields.getFieldsToHide());
            hideFields(view, fields.getFieldsToHide());
            applyKnownFieldValues(fields.getFieldValues());
        }
    }

    /**
     * The view holding each field of the form, by the field names of SocialAuthKnownFields.
     */
    protected Map<String, Integer> getFieldContainerIds() {
        Map<String, Integer> ids = new HashMap<>();
        ids.put(SocialAuthKnownFields.FIRST_NAME, R.id.first_name_reg_view);
        ids.put(SocialAuthKnownFields.LAST_NAME, R.id.second_name_reg_view);
        ids.put(SocialAuthKnownFields.BIRTHDAY, R.id.h);
        ids.put(SocialAuthKnownFields.GENDER, R.id.U);
        ids.put(SocialAuthKnownFields.PASSWORD, R.id.R0);
        return ids;
    }

    private void hideFields(@NonNull View root, @NonNull List<String> fieldNames) {
        Map<String, Integer> containers = getFieldContainerIds();
        for (String name : fieldNames) {
            Integer id = containers.get(name);
            View container = id == null ? null : root.findViewById(id);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isAgreementRequired() {
        return true;
    }

    @Override
    protected Boolean isUserAgreementCheckBoxChecked() {
        return !isAgreementRequired() || super.isUserAgreementCheckBoxChecked();
    }

    /**
     * Fills the form with the values the social account gave; empty values leave a field as it is.
     * Gender "m" is male, "f" or "w" female; the birthday month is 1-based.
     */
    protected void applyKnownFieldValues(@NonNull SocialAuthKnownFields.KnownFieldValues values) {
        if (!TextUtils.isEmpty(values.getFirstName())) {
            getFirstName().setText(values.getFirstName());
        }
        if (!TextUtils.isEmpty(values.getLastName())) {
            getSecondName().setText(values.getLastName());
        }
        SocialAuthKnownFields.Birthday birthday = values.getBirthday();
        if (!birthday.hasEmptyData()) {
            setBirthday(new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay()));
        }
        String gender = values.getGender();
        if ("m".equals(gender)) {
            setSex(AccountData.Sex.MAN);
        } else if ("f".equals(gender) || "w".equals(gender)) {
            setSex(AccountData.Sex.WOMAN);
        }
        if (!TextUtils.isEmpty(values.getLogin())) {
            getLoginView().setText(values.getLogin());
        }
        if (!TextUtils.isEmpty(values.getDomain())) {
            setDomain("@" + values.getDomain());
        }
    }

    /**
     * The form as it stands, in the known-fields form another registration tab is filled from.
     */
    protected SocialAuthKnownFields buildRegistrationData() {
        AccountData data = getAccountData();
        Calendar date = data.getBirthday();
        SocialAuthKnownFields.Birthday birthday = date == null
                ? new SocialAuthKnownFields.Birthday(SocialAuthKnownFields.BIRTHDAY_NOT_SPECIFIED,
                SocialAuthKnownFields.BIRTHDAY_NOT_SPECIFIED, SocialAuthKnownFields.BIRTHDAY_NOT_SPECIFIED)
                : new SocialAuthKnownFields.Birthday(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.YEAR));
        String gender = data.getSex() == AccountData.Sex.MAN ? "m" : data.getSex() == AccountData.Sex.WOMAN ? "f" : "";
        List<String> hidden = data.getFieldsToHide();
        return new SocialAuthKnownFields(
                hidden == null ? new ArrayList<>() : new ArrayList<>(hidden),
                new SocialAuthKnownFields.KnownFieldValues(data.getUserName(), data.getSurName(), birthday, gender,
                        data.getLogin(), data.getRegistrationDomain()));
    }

    /**
     * Registration that continues a VK sign-up: the account is created through the extended
     * signup of the prepared token.
     */
    protected void setIsRegisterVkMode(boolean registerVkMode) {
        getAccountData().setUseExtendedSignup(registerVkMode);
    }
}
