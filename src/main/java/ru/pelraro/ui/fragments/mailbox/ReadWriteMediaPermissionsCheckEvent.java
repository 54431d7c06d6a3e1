/*
 * Permission-check event that requests the read-media permissions and, when some are denied, shows
 * at most one explanatory toast. After the base class handles the denial, the denied list is
 * scanned in order, and the first permission that can no longer be requested picks the message: a
 * storage text, an image/video text or the permission's own description. Cancelling simply
 * completes the event.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.Permission;

public abstract class ReadWriteMediaPermissionsCheckEvent<T extends AbstractAccessFragment, C> extends PermissionsCheckEvent<T, C> {

    private static final long serialVersionUID = -9077879523577931152L;

    protected ReadWriteMediaPermissionsCheckEvent(T t) {
        // Converts the list from getReadMediaPermissions into the array the base constructor
        // takes; the zero-length array only sets the element type.
        super(t, Permission.getReadMediaPermissions().toArray(new Permission[0]));
    }

    private void showImageVideoPermissionToast(@NonNull Context dialogContext) {
        Toast.makeText(dialogContext, dialogContext.getString(R.string.permission_image_video_attach), Toast.LENGTH_SHORT).show();
    }

    private void showStoragePermissionToast(@NonNull Context dialogContext) {
        Toast.makeText(dialogContext, dialogContext.getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCancelled() {
        onEventComplete();
        return true;
    }

    @Override
    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
        super.onPermissionDenied(callback, permissions);
        AbstractAccessFragment fragment = (AbstractAccessFragment) getOwner();
        // Nothing is shown if the owning fragment is gone or detached, since a toast needs its
        // context.
        if (fragment != null && fragment.isAdded()) {
            FragmentActivity activity = fragment.getActivity();
            // Show a hint for the first denied permission that can no longer be requested
            for (Permission p : permissions) {
                // Order decides the toast: with denied [READ_MEDIA_VIDEO, WRITE_EXTERNAL_STORAGE],
                // both blocked, the loop returns on the first entry and shows only the image/video
                // text.
                if (p.equals(Permission.WRITE_EXTERNAL_STORAGE) && p.cannotBeRequested(activity)) {
                    showStoragePermissionToast(fragment.requireContext());
                    return;
                }
                if ((p.equals(Permission.READ_MEDIA_IMAGES) || p.equals(Permission.READ_MEDIA_VIDEO)) &&
                        p.cannotBeRequested(activity)) {
                    showImageVideoPermissionToast(fragment.requireContext());
                    return;
                }
                // Only other permissions can match here, and they must also still be ungranted.
                if (!p.isGranted(activity) && p.cannotBeRequested(activity)) {
                    Toast.makeText(fragment.requireContext(), p.getDescription(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
