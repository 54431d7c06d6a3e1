package com.vk.core.files;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Лайтовые хелперы для работы с файлами
 */
public class VkFileUtilsLight {

    public static boolean deleteFile(final File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // Directories need their contents removed first, because File.delete fails on a
                // non-empty directory.
                return deleteDirectoryRecursively(file);
            } else {
                return file.delete();
            }
        }

        // False for null or a missing path, so callers cannot tell that case apart from a failed
        // delete.
        return false;
    }

    public static boolean deleteFile(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            return deleteFile(file);
        }

        return false;
    }

    /**
     * Делает две попытки удалить файл
     * @param file файл который нужно удалить
     */
    public static void doubleTryDeleteFile(final File file) {
        // The second attempt's result is discarded, so the caller never learns whether the file is
        // gone.
        if (!deleteFile(file)) {
            deleteFile(file);
        }
    }

    /**
     * Возвращает {@code true}, если это существующий файл длиной не меньше 4 байт
     * @param file для проверки
     * @return {@code true}, если файл валидный
     */
    public static boolean isExistAndHasLength(@NonNull final File file) {
        // A 3-byte file or a directory gives false.
        return file.isFile() && file.length() >= 4;
    }

    private static boolean deleteDirectoryRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteDirectoryRecursively(child);
                    } else {
                        // Child delete results are ignored; any leftover makes the final delete
                        // return false.
                        child.delete();
                    }
                }
            }
        }

        return file.delete();
    }
}
