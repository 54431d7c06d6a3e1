package ru.pelraro.utils.resize;

import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public final class ImageResizeUtils {

    private ImageResizeUtils() {
    }

    /**
     * The largest power of two by which an image whose longer side is maxSide can be sampled down
     * and still keep that side at least targetSize.
     */
    public static int calculateSampleSize(int maxSide, int targetSize) {
        int sampleSize = 1;
        while (targetSize > 0 && maxSide / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The clockwise rotation, in degrees, that an EXIF orientation asks for.
     */
    public static int getRotationAngle(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Turns the image by the rotation about its centre and fits it whole into the frame, centred.
     */
    public static Matrix createImageMatrix(int imageWidth, int imageHeight, int frameWidth, int frameHeight, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postRotate(rotation);
        boolean sideways = rotation % 180 != 0;
        int rotatedWidth = sideways ? imageHeight : imageWidth;
        int rotatedHeight = sideways ? imageWidth : imageHeight;
        if (rotatedWidth > 0 && rotatedHeight > 0) {
            float scale = Math.min((float) frameWidth / rotatedWidth, (float) frameHeight / rotatedHeight);
            matrix.postScale(scale, scale);
        }
        matrix.postTranslate(frameWidth / 2f, frameHeight / 2f);
        return matrix;
    }
}
