/*
 * Defines a StrictMode thread-violation listener that either tolerates or escalates each
 * violation. The listener renders each violation's stack trace to text and branches on the
 * violation type. Disk read and write violations are checked against a long list of tolerated
 * call-site substrings, while other types are tolerated only for a few narrow type-and-substring
 * pairs. A tolerated violation is logged at info level through the class logger and the method
 * returns. Anything else is thrown as a RuntimeException that carries the violation as its cause.
 */
package ru.pelraro.setup;

import android.os.Build;
import android.os.StrictMode;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.ResourceMismatchViolation;
import android.os.strictmode.Violation;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Supplies the tag and level that the logging utility reads for this class's logger.
 */
@LogConfig(logTag = "SetUpStrictMode", logLevel = Level.D)
class SetUpStrictMode implements SetUp {

	/**
	 * Static, so the nested static listener class can use it without an outer instance.
	 */
	private static final Log log = Log.getLog(SetUpStrictMode.class);

	@Override
	public void setUp(MailApplication unused) {
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private static class PenaltyDeathListener implements StrictMode.OnThreadViolationListener {

		@Override
		public void onThreadViolation(@NonNull Violation v) {
			// All matching below is plain substring search on this text. An entry therefore
			// matches anywhere in any frame, and a prefix such as a package name covers every
			// class beneath it.
			String stackTraceString = android.util.Log.getStackTraceString(v);
			// Disk reads and writes skip this block and go to the allow-list after it. Every other
			// violation type is decided here and never reaches that list.
			if(!(v instanceof DiskReadViolation || v instanceof DiskWriteViolation)) {
				// A custom violation is tolerated when its trace mentions either of two library
				// packages. Otherwise it falls through to the throw.
				if(v instanceof CustomViolation) {
					if(stackTraceString.contains("com.google.android.gms")) {
						// Logged rather than thrown, so the thread continues after the return.
						log.i(stackTraceString);
						return;
					}
					if(stackTraceString.contains("com.facebook.testing")) {
						log.i(stackTraceString);
						return;
					}
				} else if(v instanceof ResourceMismatchViolation) {
					if(stackTraceString.contains("ru.pelraro.calls.ui.animation.AnchorBottomSheetBehavior")) {
						log.i(stackTraceString);
						return;
					}
				}
				// Reached by unmatched custom and resource mismatch violations and by every other
				// non-disk type. For example, a network violation always throws here.
				throw new RuntimeException("StrictMode ThreadPolicy violation. You must perform task in the background thread.", v);
			}

			// Disk access from these known call sites is tolerated and only logged
            if (stackTraceString.contains("SharedPreference") ||
                    stackTraceString.contains("accounts.AccountsDb") ||
                    stackTraceString.contains("getExternalCacheDir") ||
                    stackTraceString.contains("android.accounts.AccountManager.getPassword") ||
                    stackTraceString.contains("com.google.android.gms") ||
                    stackTraceString.contains("loaders.AsyncExecutor.<init>") ||
                    stackTraceString.contains("ru.pelraro.widget.PhoneEditor.<init>") ||
                    stackTraceString.contains("com.android.webview.chromium.WebViewDatabaseAdapter.clearHttpAuthUsernamePassword") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory.getNewBodyHtml") ||
                    stackTraceString.contains("ru.pelraro.ui.writemail.SharingActivity") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.settings.GetPhotoFromCamera.getPhoto") ||
                    stackTraceString.contains("ru.pelraro.filemanager.GalleryActivity.onOptionsItemSelected") ||
                    stackTraceString.contains("ru.pelraro.filemanager.GalleryActivity.onCreate") ||
                    stackTraceString.contains("ru.pelraro.filemanager.GalleryMediaFragment.onItemClick") ||
                    stackTraceString.contains("ru.pelraro.ui.MailFileBrowserActivity") ||
                    stackTraceString.contains("ru.pelraro.filemanager") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment") ||
                    stackTraceString.contains("com.android.server.clipboard.ClipboardService") ||
                    stackTraceString.contains("io.fabric.sdk.android") ||
                    stackTraceString.contains("com.facebook.appevents") ||
                    stackTraceString.contains("com.android.server.pm.PackageManagerService.setComponentEnabledSetting") ||
                    stackTraceString.contains("android.app.ApplicationPackageManager.setComponentEnabledSetting") ||
                    stackTraceString.contains("ru.pelraro.TestingConfigurationRepository") ||
                    stackTraceString.contains("ru.pelraro.logic.cmd.prefetch") ||
                    stackTraceString.contains("java.io.File.length") ||
                    stackTraceString.contains("java.io.File.canRead") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.settings.PushSettingsActivity.onActivityResult") ||
                    stackTraceString.contains("java.io.File") ||
                    stackTraceString.contains("com.facebook.internal") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.MailViewFragment") ||
                    stackTraceString.contains("com.android.providers.downloads.DownloadProvider.insert") ||
                    stackTraceString.contains("android.content.ContentProviderNative.onTransact") ||
                    stackTraceString.contains("ru.pelraro.dynamicfeature.marusia.DynamicFeatureMarusiaProvider") ||
                    stackTraceString.contains("ru.pelraro.search.marusia.AssistantCoreCreator") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.ShareAllAttachesEvent") ||
                    stackTraceString.contains("ru.pelraro.logic.share.CloudFilePickerStub")||
                    stackTraceString.contains("android.icu.impl.ICUBinary") ||
                    stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.newmail.filepicker") ||
                    stackTraceString.contains("com.mailru.automation") ||
                    stackTraceString.contains("ru.pelraro.search.electroscope.kws.") ||
                    stackTraceString.contains("cn.onlinecache.breakpad.NativeBreakpad") ||
                    stackTraceString.contains("ru.pelraro.search.assistant.") ||
                    stackTraceString.contains("ru.pelraro.MailApplicationUiTest.setUpApplication") ||
                    stackTraceString.contains("ru.pelraro.logic.content.impl.MockDataManager.withMockMailApplication") ||
                    stackTraceString.contains("ru.pelraro.ui.addressbook.AddressBookPermissionTest") ||
                    stackTraceString.contains("ru.ok.android.externcalls.sdk.ConversationFactory") ||
                    stackTraceString.contains("com.facebook.testing") ||
                    stackTraceString.contains("com.vk.toggle.internal.ToggleManager") ||
                    stackTraceString.contains("android.accounts.AccountManager.setPassword") ||
                    stackTraceString.contains("android.preference.PreferenceManager")
					) {
                // Matched disk access is logged at info level and the thread keeps running. Broad
                // entries such as "java.io.File" or "ru.pelraro.filemanager" cover the narrower ones
                // listed beside them.
                log.i(stackTraceString);
                return;
            }
			// Reached only by disk violations whose trace contains none of the listed substrings.
			// It throws with the same message as the non-disk path, so the two cases differ only
			// in the wrapped cause.
			throw new RuntimeException("StrictMode ThreadPolicy violation. You must perform task in the background thread.", v);
		}
	}
}
