/*
 * Each constant ties a platform permission name to two string resources, a short label and a
 * longer description, and some constants share the same resources. Static helpers check grants,
 * turn lists into name arrays and choose media permissions by platform level. Instance methods
 * request one permission and decide whether a request can still be made. That decision combines
 * the platform rationale flag with a persistent request history reached through MailApplication. A
 * permission never asked before always counts as requestable, so it must be marked requested
 * before asking, as both request methods and the two-argument permissionsToNames do.
 */
package ru.pelraro.logic.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.utils.SdkUtils;

public enum Permission {

    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, R.string.permission_record_audio, R.string.permission_record_audio_description),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_external_storage, R.string.permission_external_storage_description) {
        @Override
        public boolean isGranted(Context context) {
            if (SdkUtils.isAtLeastTiramisu()) {
                return true;
            }
            return super.isGranted(context);
        }
    },
    READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES, R.string.permission_read_media_images, R.string.permission_read_media_description),
    READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO, R.string.permission_read_media_videos, R.string.permission_read_media_description),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, R.string.permission_phone_state, R.string.permission_phone_state_description),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_show_contacts, R.string.permission_contacts_description),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, R.string.permission_show_contacts, R.string.permission_contacts_description),
    USE_FINGERPRINT(Manifest.permission.USE_FINGERPRINT, R.string.permission_use_fingerprint, R.string.permission_fingerprint_description),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_get_location, R.string.permission_get_location_description),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_get_location, R.string.permission_get_location_description),
    CALL_PHONE(Manifest.permission.CALL_PHONE, R.string.call_phone, R.string.permission_phone_state_description),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG, R.string.read_call_log, R.string.permission_phone_state_description),
    CAMERA(Manifest.permission.CAMERA, R.string.camera, R.string.permission_camera_description),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, R.string.permission_post_notification,
            R.string.permission_post_notification_description) {
        // The reverse of the storage case: where SdkUtils.isAtLeastTiramisu() is false the
        // permission counts as granted and shouldBeRequested returns false, so no prompt is
        // attempted there.
        @Override
        public boolean isGranted(Context context) {
            if (!SdkUtils.isAtLeastTiramisu()) {
                return true;
            }
            return super.isGranted(context);
        }

        @Override
        public boolean shouldBeRequested(@NonNull Activity activity) {
            return super.shouldBeRequested(activity) && SdkUtils.isAtLeastTiramisu();
        }
    };

    @StringRes
    private final int mText;

    @StringRes
    private final int mDescription;

    private final String mPermissionName;

    Permission(String permissionName, int mText, int mDescription) {
        mPermissionName = permissionName;
        this.mText = mText;
        this.mDescription = mDescription;
    }

    /**
     * The application context must be a MailApplication, otherwise the cast throws; every constant
     * reads and writes its request history through this call.
     */
    private PermissionAccess.History getAccessHistory(Context context) {
        return ((MailApplication) context.getApplicationContext()).getPermissionsAccessHistory();
    }

    /**
     * Returns true only if every name passes ContextCompat.checkSelfPermission, stopping at the
     * first that does not; with no names it returns true.
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            int status = ContextCompat.checkSelfPermission(context, permission);
            if (status != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any non-granted entry in a request's results makes this false; an empty array yields true.
     */
    public static boolean isGranted(@NonNull int[] grantResults) {
        for (int permissionResult : grantResults) {
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pure conversion, unlike the overload below: it does not touch the request history.
     */
    @NonNull
    public static String[] permissionsToNames(@NonNull List<Permission> permissions) {
        String[] permissions1 = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permissions1[i] = permissions.get(i).getName();
        }
        return permissions1;
    }

    /**
     * Besides converting, marks each permission as requested, so the result should go straight
     * into a permission request; afterwards shouldShowRationale no longer treats these permissions
     * as never asked.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            Permission permission = permissions.get(i);
            permission.notifyRequested(context);
            names[i] = permission.getName();
        }
        return names;
    }

    /**
     * True as soon as one permission cannot be requested; an empty list gives false.
     */
    public static boolean cannotBeRequested(@NonNull List<Permission> permissions, @NonNull Activity activity) {
        for (Permission permission : permissions) {
            if (permission.cannotBeRequested(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where SdkUtils.isAtLeastTiramisu() holds, media access needs the separate image and video
     * permissions; elsewhere the single storage permission covers it. Both returned lists are
     * unmodifiable.
     */
    public static List<Permission> getReadMediaPermissions() {
        if (SdkUtils.isAtLeastTiramisu()) {
            List<Permission> permissions = new ArrayList<>(2);
            permissions.add(READ_MEDIA_IMAGES);
            permissions.add(READ_MEDIA_VIDEO);
            return Collections.unmodifiableList(permissions);
        }
        return Collections.singletonList(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The same names in any order: a request's results may list them in another order than they
     * were asked in.
     */
    public static boolean isSamePermissions(@NonNull String[] permissions, @NonNull List<Permission> mASStateActivityPermissions) {
        // Example: results naming camera then audio, checked against the list [RECORD_AUDIO,
        // CAMERA], have equal sizes and contain every asked name, so true; results with one extra
        // name fail the length check.
        List<String> asked = Arrays.asList(permissionsToNames(mASStateActivityPermissions));
        return permissions.length == asked.size() && Arrays.asList(permissions).containsAll(asked);
    }

    /**
     * The opposite of shouldShowRationale: true only for a permission already asked for whose
     * rationale flag the platform reports as false.
     */
    public boolean cannotBeRequested(Activity activity) {
        return !shouldShowRationale(activity);
    }

    @StringRes
    public int getDescription() {
        return mDescription;
    }

    public String getName() {
        return mPermissionName;
    }

    @StringRes
    public int getPermissionLabel() {
        return mText;
    }

    public boolean isGranted(Context context) {
        return isGranted(context, mPermissionName);
    }

    public void notifyRequested(Context context) {
        getAccessHistory(context).markRequested(this);
    }

    /**
     * Does nothing when already granted; the answer reaches the activity's permission-result
     * callback under requestCode.id().
     */
    public void request(Activity activity, RequestCode requestCode) {
        if (!isGranted(activity)) {
            notifyRequested(activity);
            ActivityCompat.requestPermissions(activity, new String[]{getName()}, requestCode.id());
        }
    }

    /**
     * Grant state and history use the fragment's host activity, while the request goes through the
     * fragment so that its own result callback receives the answer.
     */
    public void request(Fragment fragment, RequestCode requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (!isGranted(activity)) {
            notifyRequested(activity);
            fragment.requestPermissions(new String[]{getName()}, requestCode.id());
        }
    }

    /**
     * True when the permission is missing and a prompt still makes sense: the platform suggests a
     * rationale or the permission was never asked.
     */
    public boolean shouldBeRequested(@NonNull Activity activity) {
        return !isGranted(activity) && shouldShowRationale(activity);
    }

    /**
     * The history check covers the first request, for which the platform flag is false because
     * nothing has been asked yet.
     */
    public boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermissionName) || !getAccessHistory(activity).wasRequested(this);
    }
}
