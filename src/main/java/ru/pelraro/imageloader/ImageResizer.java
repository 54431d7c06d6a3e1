package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

/**
 * Decodes image files scaled down by a power of two, so that a photo is not held in memory at
 * its full size.
 */
public class ImageResizer {

    private ImageResizer() {
    }

    /**
     * The file decoded at the largest power-of-two reduction that still covers reqWidth x
     * reqHeight; null if the file is not an image.
     *
     * @throws DecodeBitmapFileMemoryError.HolderException when even the reduced image does not fit
     *                                                     in memory
     */
    @Nullable
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            throw new DecodeBitmapFileMemoryError.HolderException(
                    new DecodeBitmapFileMemoryError.Builder(path, reqWidth, reqHeight), e);
        }
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
