package ru.pelraro.data.cmd.server;

import android.content.Context;

/**
 * The second attempt at the configuration request, made once after the first one fails
 * (LoadConfigurationCommandGroup). It asks the same endpoint with the same parameters; being its
 * own type is what keeps the group from retrying it again.
 */
public class OmicronFallbackConfigurationRequest extends OmicronConfigurationRequest {

    public OmicronFallbackConfigurationRequest(Context context, OmicronParams params) {
        super(context, params);
    }
}
