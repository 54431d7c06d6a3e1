/*
 * Value holder for a single login, with equality and hashing based on that login alone.
 */
package ru.pelraro.util.push.model;

import java.util.Objects;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RootPushSettings")
public final class RootPushSettings {

    private final String mLogin;

    public RootPushSettings(String login) {
        mLogin = login;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RootPushSettings settings = (RootPushSettings) o;
        // Objects.equals accepts a null login, so two settings both built with null are equal, in
        // line with Objects.hash in hashCode.
        return Objects.equals(mLogin, settings.mLogin);
    }
}
