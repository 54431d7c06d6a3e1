// Stand-in for Huawei Mobile Services SMS retriever (not the real library): without the services no SMS
// can be read, so the returned task has failed with SERVICE_MISSING.
package com.huawei.hms.support.sms;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.api.CommonStatusCodes;

public final class ReadSmsManager {
    private ReadSmsManager() {
    }

    public static Task<Void> start(Context context) {
        return Task.forException(new ApiException(CommonStatusCodes.SERVICE_MISSING));
    }
}
