/*
 * Shows the storage-access step of the tutorial, with one button that asks the system for the
 * read-media permission set under GET_EXTERNAL_STORAGE_PERMISSION and one that skips. When the
 * system returns a result for that same set, the fragment sorts it as granted, denied, or no
 * longer requestable. It hands that outcome to the PermissionsFragment base and reports a matching
 * resolution state string to analytics.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadWriteMediaPermissionFragment")
public class ReadWriteMediaPermissionFragment extends PermissionsFragment {

	private class RequestPermitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			requestAppPermissions(Permission.getReadMediaPermissions(), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
		}
	}

	private class FinishListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Skipping reaches the base class as a denial, but analytics records it as "Skipped"
			// so it can be told apart from a refusal in the system prompt.
			notifyPermissionDenied();
			MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Skipped");
		}
	}

	private void onStorageAccessDenied() {
		notifyPermissionDenied();
		MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Denied");
	}

	/**
	 * The system no longer shows the prompt: the user is told why the access is needed, as the
	 * other permission screens do.
	 */
	private void onPermissionsCannotBeRequested(List<Permission> permissions) {
		// Only the first entry of the list is passed, so the explanation shown is the one for that
		// permission.
		showPermissionDenied(permissions.get(0));
		MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("ShowPermissionDescription");
	}

	private void onStorageAccessGranted() {
		notifyPermissionGranted();
		MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Granted");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.external_storage_permission_fragment, container, false);
		root.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
		root.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
		return root;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		List<Permission> permissionList = Permission.getReadMediaPermissions();

		// Results for other permission sets are ignored. The request code itself is not checked;
		// only the returned names are compared with the read-media list.
		if (Permission.isSamePermissions(permissions, permissionList)) {
			if (Permission.isGranted(requireActivity(), permissions)) {
				onStorageAccessGranted();
			} else {
				// This check runs only after a refusal: if the system will no longer prompt, the
				// user gets the explanation instead of a plain denial.
				boolean cannotRequest = Permission.cannotBeRequested(permissionList, requireActivity());
				if (cannotRequest) {
					onPermissionsCannotBeRequested(permissionList);
				} else {
					onStorageAccessDenied();
				}
			}
		}
	}

}
