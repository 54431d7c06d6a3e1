package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.DirectoryRepository;

/**
 * Takes a photo with the camera app (the front camera when asked): the camera writes it to a new
 * file among the app's temporary files, whose path the screen is given first and reads back on
 * TAKE_PHOTO.
 */
public class GetPhotoFromCamera implements GetPhotoAction {
    static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
    static final int CAMERA_FACING_FRONT = 1;

    private final boolean frontCamera;

    public GetPhotoFromCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface photoActionInterface) {
        Context context = fragment.requireContext();
        File dir = DirectoryRepository.from(context).getTemporaryFilesDir();
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        photoActionInterface.onPhotoPathChanged(photo.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MailFileProvider.getUri(context, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (frontCamera) {
            intent.putExtra(EXTRA_CAMERA_FACING, CAMERA_FACING_FRONT);
        }
        fragment.startActivityForResult(intent, RequestCode.TAKE_PHOTO.id());
    }
}
