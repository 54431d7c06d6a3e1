package ru.pelraro.data.cmd.server.ad;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Parameters of an ad server request: the ad slot, which the request puts in its path
 * (mobile/{slot}). The device and platform values go with the host provider's parameters.
 */
public class RbParams extends ServerCommandBaseParams {

    @Param(method = HttpMethod.URL, name = "slot")
    private final String slot;

    public RbParams(String slot) {
        this.slot = slot;
    }

    /**
     * The app's own ad slot, from the resources (rb_ads_slot).
     */
    public static class Default extends RbParams {

        private Default(String slot) {
            super(slot);
        }

        public static Default from(Context context) {
            return new Default(context.getString(R.string.rb_ads_slot));
        }
    }
}
