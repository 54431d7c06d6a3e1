/*
 * Value object describing attachment progress: amount done, optional total, attachment name, and
 * whether the user may stop it.
 */
package ru.pelraro.logic.cmd.attachments;

public class ProgressData {

    private final long mProgress;
    /**
     * -1 means the total is unknown; hasTotal tests exactly this value.
     */
    private final long mTotal;
    private final String mAttachName;
    /**
     * Never changed after construction, though not declared final.
     */
    private boolean mCanStopProgress;

    public ProgressData(long progress, String attachName) {
        // Total unknown, stopping allowed.
        this(progress, attachName, -1);
    }

    public ProgressData(long progress, String attachName, long total) {
        mProgress = progress;
        mAttachName = attachName;
        mTotal = total;
        mCanStopProgress = true;
    }

    /**
     * The only way to mark progress as unstoppable; the total is then always unknown.
     */
    public ProgressData(long progress, String attachName, boolean canStopProgress) {
        mProgress = progress;
        mAttachName = attachName;
        mTotal = -1;
        mCanStopProgress = canStopProgress;
    }

    public String getAttachName() {
        return mAttachName;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getTotal() {
        return mTotal;
    }

    public boolean canStopProgress() {
        return mCanStopProgress;
    }

    public boolean hasTotal() {
        return mTotal != -1;
    }

    @Override
    public String toString() {
        return "ProgressData{" +
                "mProgress=" + mProgress +
                ", mAttachName='" + mAttachName + '\'' +
                ", mTotal=" + mTotal +
                ", mCanStopProgress=" + mCanStopProgress +
                '}';
    }
}
