package ru.pelraro.verify.core.accounts;

import androidx.annotation.NonNull;

/**
 * What the device tells about one SIM slot; a field the device did not give stays null.
 */
public class SimCardItem {

    public String imsi;
    public String imei;
    public String state;
    public boolean isSimReady;
    public String operator;
    public String operatorName;
    public String simNetworkOperatorName;
    public String isoCountryCode;

    /**
     * The identifiers are left out, so the text can go to the log.
     */
    @NonNull
    @Override
    public String toString() {
        return "SimCardItem{state='" + state + "', ready=" + isSimReady + ", operator='" + operator
                + "', operatorName='" + operatorName + "', networkOperatorName='" + simNetworkOperatorName
                + "', isoCountryCode='" + isoCountryCode + "'}";
    }
}
