// Stand-in for Huawei Mobile Services (not the real library): there are no Huawei Mobile Services here, so
// they are reported missing.
package com.huawei.hms.api;

import android.content.Context;

import com.huawei.hms.common.api.CommonStatusCodes;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return CommonStatusCodes.SERVICE_MISSING;
    }

    public String getErrorString(int errorCode) {
        return CommonStatusCodes.getStatusCodeString(errorCode);
    }
}
