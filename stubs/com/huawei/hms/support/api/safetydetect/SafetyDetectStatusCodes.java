// Stand-in for Huawei Mobile Services Safety Detect (not the real library): readable status names.
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hms.common.api.CommonStatusCodes;

public class SafetyDetectStatusCodes extends CommonStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
