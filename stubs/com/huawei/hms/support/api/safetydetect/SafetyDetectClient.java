// Stand-in for Huawei Mobile Services Safety Detect (not the real library): without the services the
// integrity check fails with SERVICE_MISSING.
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;

public class SafetyDetectClient {
    public Task<SysIntegrityResp> sysIntegrity(byte[] nonce, String appId) {
        return Task.forException(new ApiException(CommonStatusCodes.SERVICE_MISSING));
    }
}
