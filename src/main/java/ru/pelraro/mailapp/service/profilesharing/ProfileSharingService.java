/*
 * A bound service that hands the profile list to other apps through IProfileSharingService. Each
 * call names the caller by its binder uid and checks it with a CertificateChecker built from a
 * friendly-apps asset. It then loads profiles with a database command run through the
 * RequestArbiter and fills in each profile's avatar URL before returning. Every outcome is logged
 * and reported to analytics. Apart from an ExecutionException, which is rethrown, every failure
 * returns an empty list. The checker is built in onCreate, before onBind hands out the binder.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

@LogConfig(logTag = "ProfileSharingService", logLevel = Level.D)
public class ProfileSharingService extends Service {

	private static final String FRIENDLY_APPS_ASSET = "friendly_apps.json";
	private static final Log LOG = Log.getLog(ProfileSharingService.class);
	/**
	 * The size passed to AvatarUrlCreator for every shared profile's avatar URL.
	 */
	private static final int MAX_AVATAR_SIZE = 180;

	private final IProfileSharingService.Stub mBinder = new IProfileSharingService.Stub() {
		@Override
		public List<UserProfileData> getProfiles() throws RemoteException {
			// Binder.getCallingUid is meaningful only inside the incoming call, so the caller is
			// resolved here first. The same name string is used for the certificate check and for
			// every log and analytics event.
			final String caller = getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());
			try {
				// A caller that is not allowed triggers one of the CertificateChecker exceptions,
				// which skips all database work and ends in an empty list.
				mCertificateChecker.check(caller);

				Command<Void, AsyncDbHandler.CommonResponse<UserProfileData, String>> command = new GetUserProfileDataCommand(getApplicationContext());
				RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
				AsyncDbHandler.CommonResponse<UserProfileData, String> response = null;

				try {
					// Blocks this binder thread until the command finishes. An interruption leaves
					// response null, which is reported below as an internal error.
					response = command.execute(arbiter).getOrThrow();
				} catch (InterruptedException ignored) {

				} catch (ExecutionException e) {
					// Wrapped as unchecked, so it propagates out of getProfiles and through
					// onTransact.
					throw new RuntimeException(e);
				}

				if (response == null) {
					onResultInternalError(caller, "Database command result is null");
				} else if (!DatabaseCommandBase.statusOK(response)) {
					onResultInternalError(caller, "Database command is failed");
				} else {
					List<UserProfileData> list = response.getList();
					if (list != null) {
						AvatarUrlCreator avatarUrlCreator = Locator.locate(getApplicationContext(), AvatarUrlCreator.class);
						// An empty list counts as "no profiles", skips the avatar work and is
						// still returned.
						if (list.size() > 0) {
							for (UserProfileData profileData : list) {
								// The full name built from surname and name, together with the
								// email, produces the avatar URL. That URL lands in mAvatar, which
								// has no database column but is parceled to the caller.
								final String fullName = NameUtils.getFullName(profileData.getSurname(), profileData.getName());
								final String avatarUrl = avatarUrlCreator.getAvatarUrl(profileData.getEmail(), fullName, MAX_AVATAR_SIZE);
								profileData.setAvatar(avatarUrl);
							}
							onResultSuccess(caller, list);
						} else {
							onResultNoProfiles(caller);
						}
						return list;
					} else {
						onResultInternalError(caller, "List of profiles is null");
					}
				}
			} catch (CertificateChecker.InvalidCertificate | CertificateChecker.NotInternalClient e) {
				onResultInvalidCertificate(caller);
			} catch (CertificateChecker.UnknownPackage e) {
				onResultUnknownPackage(caller);
			}
			// Reached on every failure path that does not throw.
			return new ArrayList<>();
		}
	};
	/**
	 * Set in onCreate; getProfiles dereferences it without a check.
	 */
	private CertificateChecker mCertificateChecker;

	private void onResultInternalError(String caller, String reason) {
		LOG.e("Unable to get user profiles: " + reason);
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInternal(caller, reason);
	}

	private void onResultInvalidCertificate(String caller) {
		LOG.w("Certificate of '" + caller + "' is not allowed");
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInvalidCertificate(caller);
	}

	private void onResultNoProfiles(String caller) {
		LOG.i("No profiles to share");
		MailAppDependencies.analytics(getApplicationContext()).profileShareNoProfiles(caller);
	}

	private void onResultSuccess(String caller, List<UserProfileData> profiles) {
		LOG.i("Share " + profiles.size() + " profile data with '" + caller + "'");
		MailAppDependencies.analytics(getApplicationContext()).profileShareOk(caller, profiles.size());
	}

	private void onResultUnknownPackage(String caller) {
		LOG.w("Package name '" + caller + "' is not allowed");
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorUnknownPackage(caller);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The allowed apps are read from the FRIENDLY_APPS_ASSET asset file.
		CertificateChecker.CheckLocalAllowedAppsConfig config = new CertificateChecker.CheckLocalAllowedAppsConfig(getApplicationContext(), FRIENDLY_APPS_ASSET);
		mCertificateChecker = new CertificateChecker(config);
	}
}
