package ru.pelraro.util.analytics.logger.radar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event waiting in the store for its upload, with the account it is sent under
 * (null when none).
 */
public class RadarEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String account;
    private final HashMap<String, String> params;

    public RadarEvent(String name, String account, Map<String, String> params) {
        this.name = name;
        this.account = account;
        this.params = new HashMap<String, String>(params);
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
