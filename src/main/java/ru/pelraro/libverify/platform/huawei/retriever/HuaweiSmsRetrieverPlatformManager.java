/*
 * Starts the HMS SMS reader and tracks the pending start in retrieverTask, so repeated checks
 * don't start it twice. The field is cleared when the start fails or throws, and whenever a
 * retrieval result is delivered. That lets the next checkSmsRetrieverTask call start a fresh
 * reader.
 */
package ru.pelraro.libverify.platform.huawei.retriever;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.sms.ReadSmsManager;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;

public class HuaweiSmsRetrieverPlatformManager implements SmsRetrieverPlatformManager {
    /**
     * Non-null while a started reader awaits a result; both methods read and clear it.
     */
    public Task<Void> retrieverTask;

    @Override
    public void checkSmsRetrieverTask(final Context context, final Runnable onSuccess, final Action<Exception> onFailure) {
        final ILog log = HuaweiCoreService.getLog();

        if (retrieverTask == null) {
            try {
                retrieverTask = ReadSmsManager.start(context);
                log.d("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient started");

                // onSuccess runs only for a successful completion; failed completions are left to
                // the failure listener below, which also clears the field.
                retrieverTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            onSuccess.run();
                        }
                    }
                });

                retrieverTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        retrieverTask = null;
                        onFailure.run(e);
                    }
                });
            } catch (Throwable t) {
                // Any Throwable from starting the reader is reported through onFailure, with
                // non-Exception throwables such as Errors wrapped so the callback type fits.
                log.e("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient init error", t);
                retrieverTask = null;
                onFailure.run(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        } else {
            log.d("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient has been already subscribed");
        }
    }

    @Override
    public void onSmsRetrieverSmsReceived(final int statusCode, final String message, final Runnable onSmsReceived, final Runnable onTimeout) {
        HuaweiCoreService.getLog().v("HuaweiSmsRetrieverPlatformManager",
                String.format("received status: %s with sms text: %s", CommonStatusCodes.getStatusCodeString(statusCode), message));
        // Cleared before dispatch because each result ends the current retrieval, whatever its
        // status.
        retrieverTask = null;

        // Status codes other than the two handled here run neither callback.
        switch (statusCode) {
            case 0: // success
                onSmsReceived.run();
                break;
            case 15: // timeout
                onTimeout.run();
                break;
        }
    }
}
