// Stand-in for Huawei Mobile Services (not the real library): a task's success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
