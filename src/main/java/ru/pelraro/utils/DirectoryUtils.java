package ru.pelraro.utils;

import android.os.Environment;

import java.io.File;

public final class DirectoryUtils {

    private DirectoryUtils() {
    }

    /**
     * The folders where the camera app saves its pictures (DCIM/Camera and DCIM/100ANDRO, as some
     * makers name it).
     */
    public static String[] getCameraDirectories() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new String[]{
                new File(dcim, "Camera").getAbsolutePath(),
                new File(dcim, "100ANDRO").getAbsolutePath()
        };
    }
}
