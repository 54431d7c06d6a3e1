/*
 * Holds the SIM card entries read for a device as a list and derives comma-joined summary strings
 * from them, such as hashed or double-hashed identifiers, states, operators and country codes.
 * getData picks a summary by SimDataType. Each summary is built on first request under the
 * object's lock, kept in its own volatile field and reused by later calls, so later changes to the
 * list do not change an already built summary. The states summary also drives isValid and
 * hasAtLeastOneReadySim, and markNoPermission presets it to a marker that makes isValid false.
 */
package ru.pelraro.verify.core.accounts;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

import ru.pelraro.verify.core.utils.Utils;

public class SimCardData extends ArrayList<SimCardItem> {

    /**
     * Outcome of matching a phone against the SIM data; the trailing comments give each constant's
     * ordinal.
     */
    public enum FindSimPhoneResult {
        HAS_MATCH, // value = 0
        UNKNOWN, // value  = 1
        NO_MATCH // value = 2
    }

    /**
     * Selects which summary getData returns; each constant has its own cache field below.
     */
    public enum SimDataType {
        HASHED_IMSI,
        HASHED_IMEI,
        SIM_STATES,
        SIM_OPERATORS,
        SIM_OPERATOR_NAMES,
        NETWORK_OPERATOR_NAMES,
        DOUBLE_HASHED_IMSI,
        DOUBLE_HASHED_IMEI,
        SIM_ISO_COUNTRY_CODES,
        COMMON_ISO_COUNTRY_CODE
    }

    /**
     * Each field caches one summary, and null means not built yet; volatile lets a thread that
     * sees a non-null value outside the lock also see the whole string that was stored inside it.
     */
    private volatile String hashedImsi = null;
    private volatile String hashedImei = null;
    private volatile String simStates = null;
    private volatile String simOperators = null;
    private volatile String simOperatorNames = null;
    private volatile String networkOperatorNames = null;
    private volatile String doubleHashedImei = null;
    private volatile String doubleHashedImsi = null;
    private volatile String isoCountryCodes = null;
    private volatile String commonIsoCountryCode = null;

    /**
     * Joins the non-empty state of each item with commas, so states "ready", "", "absent" give
     * "ready,absent". An empty list returns "" without touching the cache.
     */
    private String buildSimStates() {
        if (isEmpty()) {
            return "";
        }

        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from building the string twice.
        if (simStates == null) {
            synchronized (this) {
                if (simStates == null) {
                    final StringBuilder result = new StringBuilder();
                    for (SimCardItem item : this) {
                        if (!TextUtils.isEmpty(item.state)) {
                            if (!TextUtils.isEmpty(result)) result.append(",");
                            result.append(item.state);
                        }
                    }
                    simStates = result.toString();
                }
            }
        }

        return simStates;
    }

    /**
     * Returns the one country code shared by the items, compared ignoring case, or "" as soon as
     * two codes differ; items with empty codes are skipped. For codes "ru", "", "RU" the result is
     * "ru", and for "ru", "kz" it is "" at the second item.
     */
    private String computeCommonIsoCountryCode() {
        if (isEmpty()) {
            return "";
        }
        // A single item's code is returned as it is, without the emptiness check that the loop
        // applies.
        if (size() == 1) {
            return get(0).isoCountryCode;
        }

        String commonCode = null;
        for (final SimCardItem simCardItem : this) {
            if (!TextUtils.isEmpty(simCardItem.isoCountryCode)) {
                if (TextUtils.isEmpty(commonCode)) {
                    commonCode = simCardItem.isoCountryCode;
                }
                else if (!commonCode.equalsIgnoreCase(simCardItem.isoCountryCode)) {
                    return "";
                }
            }
        }
        // Null here means no item had a code, which is reported as "".
        return commonCode != null ? commonCode : "";
    }

    /**
     * Stores the comma-joined non-empty country codes straight into the cache field instead of
     * returning them; its caller in getData holds the object's lock while it runs.
     */
    private void computeIsoCountryCodes() {
        String result = "";
        for (final SimCardItem item : this) {
            if (!TextUtils.isEmpty(item.isoCountryCode)) {
                if (!TextUtils.isEmpty(result)) {
                    result += ",";
                }
                result += item.isoCountryCode;
            }
        }
        isoCountryCodes = result;
    }

    // use for tests only
    @VisibleForTesting
    public void resetCache() {
    }

    /**
     * True only when isValid holds and at least one item has isSimReady set; the OR accumulates
     * over every item. With flags false and true the result is true, and with the no_permission
     * marker it is false whatever the flags are.
     */
    public boolean hasAtLeastOneReadySim() {
        boolean hasSimReady = false;
        if (isValid() && !isEmpty()) {
            for (final SimCardItem simCardItem : this) {
                hasSimReady |= simCardItem.isSimReady;
            }
        }
        return hasSimReady;
    }

    /**
     * Returns the summary for dataType, or "" for an empty list before any cache is read. Except
     * for SIM_STATES and the two country-code cases, every case checks its field, locks, checks
     * again, joins the non-empty item values with commas and stores the result.
     */
    public String getData(final SimDataType dataType) {
        String result;
        switch (dataType) {
            case HASHED_IMSI: {
                if (isEmpty()) {
                    return "";
                }
                if (hashedImsi == null) {
                    synchronized (this) {
                        if (hashedImsi == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (final SimCardItem simCardItem : this) {
                                if (!TextUtils.isEmpty(simCardItem.imsi)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    // Each non-empty IMSI is hashed on its own, so two SIMs give
                                    // two comma-separated hashes in list order.
                                    sb.append(Utils.hash(simCardItem.imsi));
                                }
                            }
                            hashedImsi = sb.toString();
                        }
                    }
                }
                result = hashedImsi;
                break;
            }
            case HASHED_IMEI: {
                if (isEmpty()) {
                    return "";
                }
                if (hashedImei == null) {
                    synchronized (this) {
                        if (hashedImei == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (final SimCardItem simCardItem : this) {
                                if (!TextUtils.isEmpty(simCardItem.imei)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    sb.append(Utils.hash(simCardItem.imei));
                                }
                            }
                            hashedImei = sb.toString();
                        }
                    }
                }
                result = hashedImei;
                break;
            }
            case SIM_STATES: {
                result = buildSimStates();
                break;
            }
            case SIM_OPERATORS: {
                if (isEmpty()) {
                    return "";
                }
                if (simOperators == null) {
                    synchronized (this) {
                        if (simOperators == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (!TextUtils.isEmpty(item.operator)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    sb.append(item.operator);
                                }
                            }
                            simOperators = sb.toString();
                        }
                    }
                }
                result = simOperators;
                break;
            }
            case SIM_OPERATOR_NAMES: {
                if (isEmpty()) {
                    return "";
                }
                if (simOperatorNames == null) {
                    synchronized (this) {
                        if (simOperatorNames == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (!TextUtils.isEmpty(item.operatorName)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    sb.append(item.operatorName);
                                }
                            }
                            simOperatorNames = sb.toString();
                        }
                    }
                }
                result = simOperatorNames;
                break;
            }
            case NETWORK_OPERATOR_NAMES: {
                if (isEmpty()) {
                    return "";
                }
                if (networkOperatorNames == null) {
                    synchronized (this) {
                        if (networkOperatorNames == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (final SimCardItem item : this) {
                                if (!TextUtils.isEmpty(item.simNetworkOperatorName)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    sb.append(item.simNetworkOperatorName);
                                }
                            }
                            networkOperatorNames = sb.toString();
                        }
                    }
                }
                result = networkOperatorNames;
                break;
            }
            case DOUBLE_HASHED_IMSI: {
                if (isEmpty()) {
                    return "";
                }
                if (doubleHashedImsi == null) {
                    synchronized (this) {
                        if (doubleHashedImsi == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (final SimCardItem item : this) {
                                if (!TextUtils.isEmpty(item.imsi)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    // The IMSI is hashed, and then that hash is hashed again.
                                    sb.append(Utils.hash(Utils.hash(item.imsi)));
                                }
                            }
                            doubleHashedImsi = sb.toString();
                        }
                    }
                }
                result = doubleHashedImsi;
                break;
            }
            case DOUBLE_HASHED_IMEI: {
                if (isEmpty()) {
                    return "";
                }
                if (doubleHashedImei == null) {
                    synchronized (this) {
                        if (doubleHashedImei == null) {
                            final StringBuilder sb = new StringBuilder();
                            for (final SimCardItem item : this) {
                                if (!TextUtils.isEmpty(item.imei)) {
                                    if (!TextUtils.isEmpty(sb)) sb.append(",");
                                    sb.append(Utils.hash(Utils.hash(item.imei)));
                                }
                            }
                            doubleHashedImei = sb.toString();
                        }
                    }
                }
                result = doubleHashedImei;
                break;
            }
            case SIM_ISO_COUNTRY_CODES: {
                if (isEmpty()) {
                    return "";
                }
                if (isoCountryCodes == null) {
                    synchronized (this) {
                        if (isoCountryCodes == null) {
                            // The helper assigns isoCountryCodes itself, so the field is read back
                            // after the lock is released.
                            computeIsoCountryCodes();
                        }
                    }
                }
                result = isoCountryCodes;
                break;
            }
            case COMMON_ISO_COUNTRY_CODE: {
                if (isEmpty()) {
                    return "";
                }
                if (commonIsoCountryCode == null) {
                    synchronized (this) {
                        if (commonIsoCountryCode == null) {
                            // Unlike the other helper, this one returns the value and this line
                            // stores it.
                            commonIsoCountryCode = computeCommonIsoCountryCode();
                        }
                    }
                }
                result = commonIsoCountryCode;
                break;
            }
            default:
                // No current constant reaches this branch; a new SimDataType without its own case
                // would throw here.
                throw new IllegalArgumentException();
        }
        return result;
    }

    /**
     * False when the states summary is empty (no items, or no item has a state) or when it equals
     * the no_permission marker.
     */
    public boolean isValid() {
        final String simStates = buildSimStates();
        return !TextUtils.isEmpty(simStates) && !TextUtils.equals(simStates, "no_permission");
    }

    void markNoPermission() {
        // Overwrites the cached states, so buildSimStates returns the marker instead of building
        // from the items, as long as the list is not empty.
        simStates = "no_permission";
    }

    @Override
    @NonNull
    public String toString() {
        // Joins each item's own toString with commas inside brackets, giving for example
        // SimCardData{items='[a,b]'}.
        String items = "";
        for (SimCardItem item : this) {
            if (!TextUtils.isEmpty(items)) items += ",";
            items += item.toString();
        }
        return "SimCardData{" +
                "items='[" + items +  "]'" +
                '}';
    }
}
