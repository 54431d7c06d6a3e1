/*
 * The work passes from the caller's thread to the main thread and back through a one-count latch.
 * The main thread lays the document out, writes it from the layout callback, and ends every
 * outcome in finish(). That call tells the adapter it is done and releases the waiting caller. The
 * result moves in a one-element array that a callback sets and writeTo reads after the latch
 * opens.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.util.log.Log;

/**
 * Writes a print document (a letter's page from its web view) into a PDF file without the print
 * dialog: the document is laid out on A4 and all its pages are written. The document adapter is
 * driven on the activity's main thread; the caller waits on another thread.
 */
public class PdfPrintAdapter {

    private static final Log LOG = Log.getLog(PdfPrintAdapter.class);

    private final Activity activity;
    private final PrintDocumentAdapter documentAdapter;

    public PdfPrintAdapter(@NonNull Activity activity, @NonNull PrintDocumentAdapter documentAdapter) {
        this.activity = activity;
        this.documentAdapter = documentAdapter;
    }

    /**
     * Blocks until the document is written; must not be called on the main thread.
     *
     * @return whether the whole document is in the file
     */
    public boolean writeTo(@NonNull final File file) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // An array lets the anonymous callbacks set the result. The latch's countDown and await
        // make the main thread's write visible to the caller.
        final boolean[] written = {false};
        // 600 dpi with no margins, so the page keeps the full A4 area.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                documentAdapter.onStart();
                // Null old attributes mark this as the first layout. The fresh signal is never
                // cancelled here.
                documentAdapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        // Writing starts inside the layout callback, so it also runs on the main
                        // thread.
                        write(file, written, done);
                    }

                    @Override
                    public void onLayoutFailed(CharSequence error) {
                        LOG.w("PDF layout failed: " + error);
                        finish(done);
                    }

                    @Override
                    public void onLayoutCancelled() {
                        finish(done);
                    }
                }, new Bundle());
            }
        });
        // Returns only after finish() has counted the latch down, or throws if this thread is
        // interrupted while waiting.
        done.await();
        return written[0];
    }

    private void write(File file, final boolean[] written, final CountDownLatch done) {
        final ParcelFileDescriptor descriptor;
        try {
            // Truncation clears any earlier content of the file before the new document is
            // written.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            LOG.e("Cannot open " + file, e);
            // A file that cannot be opened ends the job with the result still false.
            finish(done);
            return;
        }
        documentAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        // An empty page array counts as a failure.
                        written[0] = pages.length > 0;
                        // The descriptor is closed before finish() so the file is complete when
                        // the caller resumes.
                        close(descriptor);
                        finish(done);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        LOG.w("PDF write failed: " + error);
                        close(descriptor);
                        finish(done);
                    }

                    @Override
                    public void onWriteCancelled() {
                        close(descriptor);
                        finish(done);
                    }
                });
    }

    /**
     * Each path is called exactly once: layout failed or cancelled, open failed, write finished,
     * failed or cancelled. Because onFinish comes before countDown, the adapter is released before
     * the caller returns.
     */
    private void finish(CountDownLatch done) {
        documentAdapter.onFinish();
        done.countDown();
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            LOG.w("Cannot close the PDF file", e);
        }
    }
}
