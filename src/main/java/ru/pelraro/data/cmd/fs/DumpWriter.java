/*
 * Writes text files and zip archives. writeText hands a UTF-8 PrintWriter to a callback, and zip
 * packs a list of files into one archive, with each ZippableFile adding its own entry.
 * ZippableFile opens the source, starts an entry named after the file and hands the bytes to
 * writeContent. AsIsFile copies raw bytes, while FilteredFile rewrites each line through a chain
 * of constraints. Both public methods return the target file they were given.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import com.google.api.client.util.Charsets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.pelraro.util.log.FilteringStrategy;

public class DumpWriter {

    public File writeText(File toFile, WriterUser user) throws IOException {
        PrintWriter writer = null;
        try {
            // PrintWriter reports write errors only through checkError, never as IOException. An
            // IOException here can therefore come only from opening the file, and write failures
            // inside the callback are not thrown.
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(toFile), "UTF-8")));
            user.write(writer);
        } finally {
            // Flush pushes buffered text through before close, and the finally block closes the
            // file even when the callback throws.
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
        return toFile;
    }

    public File zip(File toFile, List<ZippableFile> users) throws IOException {
        ZipOutputStream stream = null;
        try {
            stream = new ZipOutputStream(new FileOutputStream(toFile));
            // Entries are added in list order. Two files with the same name from different
            // directories make ZipOutputStream throw ZipException for a duplicate entry.
            for (ZippableFile file : users) {
                file.writeEntry(stream);
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // An error while closing is rethrown, so an incomplete archive is not
                    // returned.
                    throw e;
                }
            }
        }
        return toFile;
    }

    public interface WriterUser {
        void write(PrintWriter writer);
    }

    public abstract static class ZippableFile {
        protected final File file;

        protected ZippableFile(@NonNull File file) {
            this.file = file;
        }

        public void writeEntry(ZipOutputStream zip) throws IOException {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // Only the name, not the path, becomes the entry name, so the archive is flat.
                zip.putNextEntry(new ZipEntry(file.getName()));
                writeContent(in, zip);
            } finally {
                // The entry is closed before the input stream, so the next file can start a new
                // entry. If opening the input failed, no entry was started and closeEntry has
                // nothing to close.
                if (zip != null) {
                    zip.closeEntry();
                }
                if (in != null) {
                    in.close();
                }
            }
        }

        public abstract void writeContent(FileInputStream in, ZipOutputStream zip) throws IOException;

        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ZippableFile that = (ZippableFile) o;

            return file.equals(that.file);
        }

        @Override
        public int hashCode() {
            return file.hashCode();
        }

        @Override
        public String toString() {
            return file.toString();
        }
    }

    public static class AsIsFile extends ZippableFile {
        public AsIsFile(File file) {
            super(file);
        }

        @Override
        public void writeContent(FileInputStream in, ZipOutputStream zip) throws IOException {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at end of stream, which ends the loop; the 4096-byte buffer bounds
            // memory regardless of file size.
            while ((count = in.read(buffer)) >= 0) {
                zip.write(buffer, 0, count);
            }
        }
    }

    public static class FilteredFile extends ZippableFile {
        private static final String LINE_SEPARATOR = System.getProperty("line.separator");
        private final List<FilteringStrategy.Constraint> constraints;

        public FilteredFile(File file, @NonNull List<FilteringStrategy.Constraint> constraints) {
            super(file);
            this.constraints = constraints;
        }

        private String applyConstraints(String line) {
            if (line != null) {
                for (FilteringStrategy.Constraint constraint : constraints) {
                    line = constraint.apply(line);
                }
            }
            return line;
        }

        @Override
        public void writeContent(FileInputStream in, ZipOutputStream zip) throws IOException {
            // Input is decoded and output encoded as UTF-8, so the constraints work on text rather
            // than bytes.
            final Charset charset = Charsets.UTF_8;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(in, charset));
                String line;
                while ((line = reader.readLine()) != null) {
                    line += LINE_SEPARATOR; //write directly to ZIP, so we need to restore original line delimiters
                    // Constraints run after the separator is appended, so each one receives the
                    // line with its separator. A last line without a terminator also gains one,
                    // and CRLF input comes out with the platform separator.
                    line = applyConstraints(line);
                    zip.write(line.getBytes(charset));
                }
            } finally {
                if (reader != null) {
                    // Closing the reader also closes the input stream; writeEntry closes it again
                    // afterwards.
                    reader.close();
                }
            }
        }

        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Equal only when the file and the constraint list, in order, are both equal.
            if (!super.equals(o)) return false;

            FilteredFile that = (FilteredFile) o;

            return constraints.equals(that.constraints);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + constraints.hashCode();
            return result;
        }
    }
}
