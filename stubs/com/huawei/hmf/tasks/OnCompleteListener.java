// Stand-in for Huawei Mobile Services (not the real library): a task's completion listener.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
