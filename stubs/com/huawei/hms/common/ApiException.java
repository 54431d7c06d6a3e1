// Stand-in for Huawei Mobile Services (not the real library): a failed service call with its status code.
package com.huawei.hms.common;

import com.huawei.hms.common.api.CommonStatusCodes;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(CommonStatusCodes.getStatusCodeString(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
