package ru.pelraro.registration.request;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.AccountData;

/**
 * The person's part of a registration request: the name as {"first", "last"} (the server names its
 * errors "name.first" and "name.last"), the birthday as {"day", "month", "year"} with the month
 * counted from 1, the sex, and the phone when there is one.
 */
@Keep
public class NameBirthdayParams {
    static final String PARAM_KEY_NAME = "name";
    static final String PARAM_KEY_BIRTHDAY = "birthday";
    static final String PARAM_KEY_SEX = "sex";
    static final String PARAM_KEY_PHONE = "phone";

    @Param(method = HttpMethod.POST, name = PARAM_KEY_NAME, getterName = "getName", useGetter = true)
    private String mName;

    @Param(method = HttpMethod.POST, name = PARAM_KEY_BIRTHDAY, getterName = "getBirthday", useGetter = true)
    private String mBirthday;

    @Param(method = HttpMethod.POST, name = PARAM_KEY_SEX)
    @Nullable
    private final String mSex;

    @Param(method = HttpMethod.POST, name = PARAM_KEY_PHONE)
    @Nullable
    private final String mPhone;

    private final AccountData mAccountData;

    public NameBirthdayParams(@NotNull AccountData accountData, @Nullable String phone) {
        mAccountData = accountData;
        mSex = accountData.getSex() == null ? null : accountData.getSex().getValue();
        mPhone = phone;
    }

    public AccountData getAccountData() {
        return mAccountData;
    }

    /** Null when the JSON can't be made, so the parameter is left out. */
    @Nullable
    public String getName() {
        try {
            return new JSONObject()
                    .put("first", mAccountData.getUserName())
                    .put("last", mAccountData.getSurName())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Null when no birthday was entered. */
    @Nullable
    public String getBirthday() {
        Calendar birthday = mAccountData.getBirthday();
        if (birthday == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("day", birthday.get(Calendar.DAY_OF_MONTH))
                    .put("month", birthday.get(Calendar.MONTH) + 1)
                    .put("year", birthday.get(Calendar.YEAR))
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
