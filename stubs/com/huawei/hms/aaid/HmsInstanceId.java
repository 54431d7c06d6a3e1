// Stand-in for Huawei Mobile Services (not the real library): without the services there is no instance id
// or push token; each call fails with SERVICE_MISSING.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.api.CommonStatusCodes;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(CommonStatusCodes.SERVICE_MISSING);
    }

    public void deleteAAID() throws ApiException {
        throw new ApiException(CommonStatusCodes.SERVICE_MISSING);
    }
}
