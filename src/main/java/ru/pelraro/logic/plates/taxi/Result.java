package ru.pelraro.logic.plates.taxi;

import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.data.cmd.database.taxi.Address;

/**
 * The answer of a taxi address lookup: whether it succeeded, the address found for the letter's
 * taxi meta, and for each configured taxi app (by package name, in configuration order) how it
 * can be reached.
 */
public class Result {

    private final boolean successful;
    @Nullable
    private final Address address;
    private final Map<String, AppAccessibility> apps;

    public Result(boolean successful, @Nullable Address address, Map<String, AppAccessibility> apps) {
        this.successful = successful;
        this.address = address;
        this.apps = apps;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Nullable
    public Address getAddress() {
        return address;
    }

    public Map<String, AppAccessibility> getApps() {
        return apps;
    }
}
