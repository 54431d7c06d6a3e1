/*
 * Lists the permissions from the activity intent that are still not granted, one numbered line
 * each, with one button that requests them all and one that skips. The list is rebuilt on every
 * resume and every permission result, so returning from the system settings updates it. Once
 * nothing is left ungranted, the base class is told the permissions were granted. Each line's info
 * button opens a dialog whose OK leads to this app's system details screen, and both the request
 * and the settings hand-off are reported to analytics.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "VitalPermissionsFragment")
public class VitalPermissionsFragment extends PermissionsFragment {

    /**
     * Skipping tells the base class the permissions were denied and sends no analytics event.
     */
    private final View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyPermissionDenied();
        }
    };
    private View.OnClickListener grantListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

	        requestVitalPermissions();
        }
    };
	/**
	 * Set in onCreateView and filled by populateMessageLines, so the view must exist before the
	 * lines are rebuilt.
	 */
	private LinearLayout messageContainer;

	/**
	 * Becomes true on the first request and is never reset, which keeps the description buttons
	 * visible afterwards even when the system would show no rationale.
	 */
	private boolean requested = false;

	// permissions passed in the activity intent that are still not granted
	@SuppressWarnings("unchecked")
	private List<Permission> getVitalPermissions() {
		ArrayList<Permission> permissions =
				(ArrayList<Permission>) getActivity().getIntent().getSerializableExtra("extra_permissions");
		return PermissionAccess.getNotGranted(getActivity(), permissions);
	}

    @NonNull
    private RelativeLayout createMessageLine(LayoutInflater inflater,
                                             String number, String messageText, String description) {
        RelativeLayout line = (RelativeLayout) inflater.inflate(R.layout.permission_message_line, null);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) line.findViewById(R.id.message_line_number)).setText(number + ".");
        ((TextView) line.findViewById(R.id.message_text)).setText(messageText);
        View descriptionButton = line.findViewById(R.id.message_desc_button);
        descriptionButton.setOnClickListener(new DescriptionButtonClickListener(description));
        // The button is shown only when every still-missing permission wants a rationale, or after
        // the user has already asked once. Otherwise it is INVISIBLE, which keeps its space in the
        // layout.
        descriptionButton.setVisibility(allShouldShowRationale(getVitalPermissions()) || requested ? View.VISIBLE : View.INVISIBLE);
        return line;
    }

    /**
     * ANDs the per-permission rationale flags, so an empty list yields true and a single false
     * makes the result false; flags [true, false] give false.
     */
    private boolean allShouldShowRationale(List<Permission> permissionList) {
        boolean should = true;
        for (Permission permission : permissionList) {
            should &= permission.shouldShowRationale(getActivity());
        }
        return should;
    }

    private void refreshMessages() {
        List<Permission> permissions = getVitalPermissions();
        // With nothing left to grant, the screen finishes as granted and the old lines are left
        // untouched.
        if (permissions.isEmpty()) {
            notifyPermissionGranted();
            return;
        }
        populateMessageLines();
    }

	private void populateMessageLines() {
		List<Permission> permissions = getVitalPermissions();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Cleared first because this runs on every resume and every result; without it the lines
		// would pile up.
		messageContainer.removeAllViews();
		for (int i = 0; i < permissions.size(); i++) {
			// Numbers start at 1, so three missing permissions produce lines "1.", "2." and "3.".
			String number = String.valueOf(i + 1);
			String messageText = getString(permissions.get(i).getPermissionLabel());
			// The description string resource is formatted with the app name as its argument.
			String description = getString(permissions.get(i).getDescription(), getString(R.string.about_dialog_app_name));
			messageContainer.addView(createMessageLine(inflater, number, messageText, description));
		}
	}

    private class DescriptionButtonClickListener implements View.OnClickListener {

        private final String description;

        private DescriptionButtonClickListener(String description) {
            this.description = description;
        }

        @Override
        public void onClick(View v) {
	        new AlertDialog.Builder(getActivity())
			        .setTitle(R.string.permissions_dialog_title)
			        .setMessage(description)
			        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        openAppSettings();
				        }
			        })
			        .create()
			        .show();
        }
    }

	private String getResolutionState(){
		// Reports "OKClose" when no activity handles the app details intent, since nothing was
		// opened, and "OKToSettings" otherwise.
		return resolveSettingsActivity() == null ? "OKClose" : "OKToSettings";
	}

	private ComponentName resolveSettingsActivity() {
		// Resolves through PackageManagerUtil and falls back to null when the lookup yields
		// nothing.
		return PackageManagerUtil.from(getActivity()).resolveActivity(createAppDetailsIntent()).withDefault(null).getResult();
	}

	public void requestVitalPermissions() {
		// Set before asking, so that the lines rebuilt from the result show their description
		// buttons.
		requested = true;
		List<Permission> vitalPermissions = getVitalPermissions();
		// Only the permissions still missing are requested.
		requestAppPermissions(vitalPermissions, RequestCode.GET_VITAL_PERMISSIONS);
		MailAppDependencies.analytics(getContext()).permissionsRequiredActionEnabled();
	}

	public void openAppSettings() {

		Intent intent =  createAppDetailsIntent();
		// Starting an intent that no activity can handle throws ActivityNotFoundException, so the
		// launch happens only when one resolves.
		if (resolveSettingsActivity() != null) {
			startActivity(intent);
		}
    	MailAppDependencies.analytics(getContext()).permissionReqInstrAction(getResolutionState());
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vital_permissions_fragment, container, false);
		messageContainer = (LinearLayout) root.findViewById(R.id.message_container);
		root.findViewById(R.id.grand_permission).setOnClickListener(grantListener);
		root.findViewById(R.id.button_skip).setOnClickListener(skipListener);
		MailAppDependencies.analytics(getContext()).permissionsRequiredView();
		return root;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any result rebuilds the list or finishes the screen.
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    @NonNull
    public Intent createAppDetailsIntent() {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // NEW_TASK with CLEAR_TASK opens the settings screen in its own task, cleared of any
        // earlier contents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI names this app, so the details screen shown is this app's own.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        return intent;
    }

}
