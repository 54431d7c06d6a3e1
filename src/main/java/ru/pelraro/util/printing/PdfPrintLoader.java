package ru.pelraro.util.printing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.my.mail.R;

import java.io.File;

import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;

/**
 * Saves a letter as a PDF named after its subject in the download directory (a number is added
 * when the name is taken). The result is the message to show: the folder it went to, or the
 * saving error.
 */
public class PdfPrintLoader extends AsyncTaskLoader<String> {

    private static final Log LOG = Log.getLog(PdfPrintLoader.class);

    private final PdfPrintAdapter printAdapter;
    private final String subject;

    public PdfPrintLoader(@NonNull Context context, @NonNull PdfPrintAdapter printAdapter, @NonNull String subject) {
        super(context);
        this.printAdapter = printAdapter;
        this.subject = subject;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Nullable
    @Override
    public String loadInBackground() {
        Context context = getContext();
        File directory = DirectoryRepository.from(context).getDownloadDirectory();
        File file = freeFile(directory, subject.replaceAll("[\\\\/:*?\"<>|]", "_"));
        try {
            if (printAdapter.writeTo(file)) {
                return context.getString(R.string.file_saved_in_folder, directory.getPath());
            }
        } catch (InterruptedException e) {
            LOG.w("Saving as PDF interrupted", e);
            Thread.currentThread().interrupt();
        }
        file.delete();
        return context.getString(R.string.error_file_saving);
    }

    private static File freeFile(File directory, String name) {
        File file = new File(directory, name + ".pdf");
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, name + " (" + i + ").pdf");
        }
        return file;
    }
}
