// Stand-in for Huawei Mobile Services Safety Detect (not the real library): a system integrity answer
// (the JWS string).
package com.huawei.hms.support.api.entity.safetydetect;

public class SysIntegrityResp {
    private final String result;

    public SysIntegrityResp(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
