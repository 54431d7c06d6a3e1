/*
 * Sorts a file extension into a category and builds a matching type object through abstract
 * factory methods that a subclass supplies. Two kinds of check are used. One compares the argument
 * case-insensitively against extension lists stored as string-array resources. The other asks the
 * platform MimeTypeMap for a MIME type and matches its prefix: text, video, audio or image.
 * createType runs fourteen checks in a fixed order and returns the first match, so an extension
 * that would pass several checks gets the earliest category. isOther is true only when all
 * fourteen checks fail.
 */
package ru.pelraro.filemanager.models;

import android.content.Context;
import android.webkit.MimeTypeMap;

import ru.velvatra.R;

/**
 * T is bounded by the empty MimeType marker, so each subclass picks its own concrete type for
 * every category.
 */
public abstract class MimetypeFactory<T extends MimetypeFactory.MimeType> {

    public static boolean isApk(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.apk_extensions));
    }

    public static boolean isPdf(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.pdf_extensions));
    }

    public static boolean isContact(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.contact_extensions));
    }

    public static boolean isPresentation(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.presentation_extensions));
    }

    /**
     * Any MIME type starting with "text", such as "text/plain", counts; a null result from the
     * MIME map gives false.
     */
    public static boolean isText(String ext) {
        final String mime = getMimeType(ext);
        return mime != null && mime.startsWith("text");
    }

    public static boolean isVideo(String ext) {
        final String mime = getMimeType(ext);
        return mime != null && mime.startsWith("video");
    }

    public static boolean isEbook(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.ebook_extensions));
    }

    /**
     * Case-insensitive linear search, so "PDF" matches "pdf". A null target matches nothing, and
     * an empty array gives false. Each resource-backed check loads its array again on every call.
     */
    public static boolean containsIgnoreCase(String target, String[] sourceArray) {
        for (String str : sourceArray)
            if (str.equalsIgnoreCase(target)) return true;
        return false;
    }

    public static String getMimeType(String ext) {
        String extension = "";
        // Only an argument that starts with a dot is looked up by its own text, with the dot
        // removed; for example ".mp4" is looked up as "mp4".
        if (ext.startsWith(".")) {
            extension = ext.substring(1);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static boolean isExecutable(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.executable_extensions));
    }

    public static boolean isAudio(String ext) {
        final String mime = getMimeType(ext);
        return mime != null && mime.startsWith("audio");
    }

    public static boolean isArchive(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.archive_extensions));
    }

    /**
     * Negates every check that createType uses, so it is true exactly when createType would fall
     * through to createOtherType.
     */
    public static boolean isOther(String ext, Context context) {
        return !isPresentation(ext, context) && !isPdf(ext, context)
                && !isArchive(ext, context) && !isWord(ext, context)
                && !isSpreadsheet(ext, context) && !isApk(ext, context)
                && !isContact(ext, context) && !isExecutable(ext, context)
                && !isEbook(ext, context) && !isVideo(ext) && !isAudio(ext)
                && !isImage(ext) && !isCode(ext, context)
                && !isText(ext);
    }

    public static boolean isWord(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.word_extensions));
    }

    public static boolean isSpreadsheet(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.spreadsheet_extensions));
    }

    public static boolean isCode(String ext, Context context) {
        return containsIgnoreCase(ext, context.getResources().getStringArray(R.array.code_extensions));
    }

    public static boolean isImage(String ext) {
        final String mime = getMimeType(ext);
        return mime != null && mime.startsWith("image");
    }

    /**
     * Each create method returns the subclass's object for one category, and createType calls
     * exactly one of them per call.
     */
    protected abstract T createExecutableType();

    protected abstract T createAudioType();

    protected abstract T createArchiveType();

    protected abstract T createOtherType();

    protected abstract T createWordType();

    protected abstract T createSpreadsheetType();

    /**
     * Despite the parameter name, the argument goes to the same checks as the ext parameter of the
     * static helpers, so it is treated as an extension.
     */
    public T createType(String mimeType, Context context) {
        // Order matters. The resource lists come before the MIME-prefix checks, and isCode is
        // tested before isText. An extension on the code list that the MIME map also reports as
        // text therefore becomes the code type.
        if (isPresentation(mimeType, context)) {
            return createPresentationType();
        } else if (isPdf(mimeType, context)) {
            return createPdfType();
        } else if (isArchive(mimeType, context)) {
            return createArchiveType();
        } else if (isWord(mimeType, context)) {
            return createWordType();
        } else if (isSpreadsheet(mimeType, context)) {
            return createSpreadsheetType();
        } else if (isApk(mimeType, context)) {
            return createApkType();
        } else if (isContact(mimeType, context)) {
            return createContactType();
        } else if (isExecutable(mimeType, context)) {
            return createExecutableType();
        } else if (isEbook(mimeType, context)) {
            return createEbookType();
        } else if (isVideo(mimeType)) {
            return createVideoType();
        } else if (isAudio(mimeType)) {
            return createAudioType();
        } else if (isImage(mimeType)) {
            return createImageType();
        } else if (isCode(mimeType, context)) {
            return createCodeType();
        } else if (isText(mimeType)) {
            return createTextType();
        }
        // Reached only when every check above fails, matching isOther.
        return createOtherType();
    }

    protected abstract T createCodeType();

    protected abstract T createImageType();

    protected abstract T createPdfType();

    protected abstract T createContactType();

    protected abstract T createPresentationType();

    protected abstract T createApkType();

    protected abstract T createTextType();

    protected abstract T createVideoType();

    protected abstract T createEbookType();

    /**
     * Marker with no methods; it only bounds the type parameter T.
     */
    public interface MimeType {
    }
}
