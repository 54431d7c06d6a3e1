/*
 * Base class for the permission screens. It finds a PermissionGrantListener in the parent
 * fragment, or in the activity when there is no parent, and lets subclasses report grant or denial
 * to it. It also timestamps each permission request and sends an analytics event when the result
 * arrives within 200 ms.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.utils.CastUtils;

public class PermissionsFragment extends BaseMailFragment {

    private PermissionGrantListener grantListener;

    private long lastRequestTime;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // When there is a parent, only the parent is tried. If the parent does not implement
            // the listener, it stays null and notifications are dropped.
            grantListener = CastUtils.safeCast(getParentFragment(), PermissionGrantListener.class);
        } else {
            grantListener = CastUtils.safeCast(requireActivity(), PermissionGrantListener.class);
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so that no notification reaches a host after the fragment has left it.
        grantListener = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantedResults);
        // Example: a request at 1000 ms and a result at 1150 ms differ by 150, which is below 200,
        // so the event is sent. With no recorded request the time stays 0, the difference is
        // large, and nothing is sent.
        if(System.currentTimeMillis() - lastRequestTime < 200) { //response time
            MailAppDependencies.analytics(getContext()).sendPermissionsInstructionFakeClick();
        }
    }

    @Override
    protected void requestAppPermissions(List<Permission> permissions, RequestCode requestCode) {
        lastRequestTime = System.currentTimeMillis();
        super.requestAppPermissions(permissions, requestCode);
    }

    protected void notifyPermissionDenied() {
        if (grantListener != null) {
            grantListener.onPermissionDenied();
        }
    }

    protected void notifyPermissionGranted() {
        if (grantListener != null) {
            grantListener.onPermissionGranted();
        }
    }

    public interface PermissionGrantListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
