/*
 * Screen that asks for phone access. The grant button requests CALL_PHONE, READ_CALL_LOG and
 * READ_PHONE_STATE together. The result handler acts only when exactly three permissions come back
 * with READ_PHONE_STATE third, and it decides by READ_PHONE_STATE alone. Analytics record when the
 * view is shown, which button was pressed, and the final outcome.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadPhoneStatePermissionFragment")
public class ReadPhoneStatePermissionFragment extends PermissionsFragment {

    public static ReadPhoneStatePermissionFragment newInstance() {
        return new ReadPhoneStatePermissionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup entryView = (ViewGroup) inflater.inflate(R.layout.reg_libverify_phone_state_permission, container, false);
        entryView.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        entryView.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        // Sent each time the view is created, including re-creation of the same fragment.
        MailAppDependencies.analytics(getContext()).onShowPhonePermissionRequestView();
        return entryView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on the order built in RequestPermitListener. Reordering or changing that list
        // would make this branch ignore every result.
        if (permissions.length == 3 && Permission.READ_PHONE_STATE.getName().equals(permissions[2])) {
            Permission uiPermission = Permission.READ_PHONE_STATE;
            // The outcomes for CALL_PHONE and READ_CALL_LOG do not affect which branch runs.
            if (uiPermission.isGranted(getActivity())) {
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Accept");
                notifyPermissionGranted();
            } else if (uiPermission.cannotBeRequested(getActivity())) {
                // When the permission can no longer be requested, showPermissionDenied runs and
                // the listener is not notified.
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("ShowPermissionDescription");
                showPermissionDenied(uiPermission);
            } else {
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Decline");
                notifyPermissionDenied();
            }
        }
    }

    private class FinishListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Skip reports "Decline" to analytics and a denial to the listener without asking the
            // system.
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Decline");
            notifyPermissionDenied();
        }
    }

    private class RequestPermitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Accept");
            // The list order matters: READ_PHONE_STATE must stay at index 2 for the result check
            // to match.
            List<Permission> permissions = new ArrayList<>();
            permissions.add(Permission.CALL_PHONE);
            permissions.add(Permission.READ_CALL_LOG);
            permissions.add(Permission.READ_PHONE_STATE);
            requestAppPermissions(permissions, RequestCode.READ_PHONE_STATE_PERMISSION);
        }
    }
}
