/*
 * Base fragment that routes activity results and permission requests through RequestCode values,
 * hands out the application context, and keeps options-menu requests that are made while it has no
 * activity. setHasOptionsMenu stores the flag when there is no activity, and onAttach applies it.
 * onDetach saves the current flag and turns the menu off, so the menu returns on the next attach.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

public class BaseMailFragment extends Fragment {

	private Boolean pendingOptionsMenu = null;

	/**
	 * The permission's description resource is used as a format string, with the app label as its
	 * argument.
	 */
	protected void showPermissionDenied(Permission permission) {
		String appName = getString(R.string.app_label_mail);
		String errorMessage = getString(permission.getDescription());
		Toast.makeText(getActivity(), String.format(errorMessage, appName), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleRequestResult(RequestCode.from(requestCode), resultCode, data);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (pendingOptionsMenu != null) {
			super.setHasOptionsMenu(pendingOptionsMenu);
			pendingOptionsMenu = null;
		}
	}

	@Override
	public void onDetach() {
		// A flag that is already pending is kept rather than overwritten with the current menu
		// state.
		if (pendingOptionsMenu == null) {
			pendingOptionsMenu = hasOptionsMenu();
		}
		super.setHasOptionsMenu(false);
		super.onDetach();
	}

	@Override
	public Context getContext() {
		// Gives the host's application context, or null while the fragment is not attached.
		return super.getContext() == null ? null : super.getContext().getApplicationContext();
	}

	public void handleRequestResult(RequestCode code, int resultCode, @Nullable Intent data) {
	}

	protected void requestAppPermissions(List<Permission> permissions, RequestCode requestCode) {
		String[] permissionsStrings = Permission.permissionsToNames(getActivity(), permissions);
		requestPermissions(permissionsStrings, requestCode.id());
	}

	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		if (getActivity() == null) {
			pendingOptionsMenu = hasMenu;
		} else {
			super.setHasOptionsMenu(hasMenu);
		}
	}

	/**
	 * Checks each permission again and shows a toast only for those still not granted.
	 */
	protected void showDeniedPermissions(List<Permission> deniedPermissionsList) {
		for (Permission permission : deniedPermissionsList) {
			if (!permission.isGranted(requireContext())) {
				showPermissionDenied(permission);
			}
		}
	}

	public void startActivityWithCode(Intent intent, RequestCode code) {
		startActivityForResult(intent, code.id());
	}

}
