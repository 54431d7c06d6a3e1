/*
 * Runs against the manifest and resources that Robolectric loads, under HostApp, which gives the
 * code a Locator to look services up in. Some tests resolve an Intent through the package manager
 * to the declared component. Others start the real code path (a service start, a download, a
 * broadcast, Glide) and observe its effect through Robolectric shadows. A test fails when a
 * declaration, its filter, type or permission, or a provider authority is missing or differs.
 */
package ru.pelraro.wiring

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.my.mail.R
import com.vk.superapp.browser.utils.DownloadUtils
import com.vk.superapp.logs.SuperappDebugLogsActivity
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.navigation.MailAppNavigator
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.logic.sync.LocalPushesSyncService
import ru.pelraro.mailapp.service.profilesharing.ProfileSharingService
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ThreadMessagesActivity
import ru.pelraro.ui.registration.MailRuRegistrationActivity
import ru.pelraro.ui.writemail.DraftActivity
import ru.pelraro.ui.writemail.ForwardActivity
import ru.pelraro.ui.writemail.ReplyActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

/**
 * The components the app starts by its own actions, by class, by authority or by the system's
 * broadcasts (and syncs) are declared, and Glide takes the app's module.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManifestWiringTest.HostApp::class)
class ManifestWiringTest {

    /**
     * Implements Locator.Host so that Locator.from(app) finds this Locator. Robolectric makes a
     * new application for each test, so registrations do not carry over between tests.
     */
    class HostApp : Application(), Locator.Host {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    /**
     * A getter rather than a stored value, so each read returns the running test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun navigatorActionsOpenTheWritingAndReadingScreens() {
        // The links' segues keep parts of the configuration; building an intent for an action uses none.
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, _, _ ->
            null
        } as Configuration
        // Registered before the navigator is built, so any ConfigurationRepository lookup the
        // navigator makes gets this proxy, whose handler answers every call with null.
        Locator.from(app).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration(): Configuration = configuration
        })
        val navigator = MailAppNavigator(app, ExecutorSelectors.getSelector(), UniversalLinkManagerImpl(app))
        val expected = mapOf(
            R.string.action_new_mail to WriteActivity::class.java,
            R.string.action_reply to ReplyActivity::class.java,
            R.string.action_forward to ForwardActivity::class.java,
            R.string.action_draft to DraftActivity::class.java,
            R.string.action_read_common_message to CommonReadActivity::class.java,
            R.string.action_view_thread to ThreadMessagesActivity::class.java,
            R.string.action_open_messages_folder to SlideStackActivity::class.java,
            R.string.action_open_meta_thread_folder to SlideStackActivity::class.java
        )
        for ((action, screen) in expected) {
            val resolved = app.packageManager.resolveActivity(navigator.createIntentForAction(action), 0)
            // The action's text is the failure message. An intent that resolves to nothing gives
            // null, which fails against the class name.
            assertEquals(app.getString(action), screen.name, resolved?.activityInfo?.name)
        }
    }

    @Test
    fun signInScreensOpenTheSignUpByItsAction() {
        // setPackage limits resolution to this app, so a component of another app with the same
        // action cannot satisfy the test.
        val signUp = Intent("ru.pelraro.auth.REGISTRATION").setPackage(app.packageName)

        assertEquals(MailRuRegistrationActivity::class.java.name, app.packageManager.resolveActivity(signUp, 0)?.activityInfo?.name)
    }

    @Test
    fun startedSendServiceIsDeclaredForTheForeground() {
        SendMailService.startSendService(app)

        // The shadow records the started Intent instead of running the service. Resolving that
        // Intent shows it reaches a declared service.
        val started = shadowOf(app).nextStartedService
        val service = app.packageManager.resolveService(started, 0)?.serviceInfo
        assertEquals(SendMailService::class.java.name, service?.name)
        // Its sending notification calls startForeground, which targetSdk 34 allows only with a
        // declared type and that type's permission.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service?.foregroundServiceType)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        assertTrue(requested.orEmpty().contains(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC))
    }

    @Test
    fun finishedDownloadAnswersTheMiniAppThatStartedIt() {
        // test() subscribes at once, so the download request exists before the shadow's request
        // count is read.
        val result = DownloadUtils.downloadFile(app, "http://127.0.0.1/report.pdf", "report.pdf").test()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val id = downloads.requestCount - 1L // Robolectric numbers the downloads from 0
        // The status is set before the broadcast, so the download already reads as successful when
        // the broadcast arrives.
        shadowOf(downloads.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Receivers registered at runtime run on the main looper; idling it delivers the broadcast
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()

        result.assertValue(true to 0)
    }

    @Test
    fun attachmentFilesAreSharedThroughTheFileProvider() {
        val file = File(app.cacheDir, "attach.txt").apply { writeText("a") }

        val uri = MailFileProvider.getUri(app, file)

        assertEquals("content", uri.scheme)
        // The authority is expected to be the package name plus ".fileprovider", so the provider's
        // declaration must carry that name.
        assertEquals(app.packageName + ".fileprovider", uri.authority)
    }

    @Test
    fun mailDatabaseProviderIsFoundByItsAuthority() {
        // The type check fails when the authority is declared for a different provider class, or
        // for none.
        assertTrue(OrmContentProvider.getFromContext(app, MailContentProvider.AUTHORITY) is MailContentProvider)
    }

    @Test
    fun localPushesSyncHasItsAdapterAndProvider() {
        // ScheduleLocalPushPollingCmd's periodic sync reaches a sync adapter only through a declared
        // service and a provider under its authority (without one the adapter skips the sync).
        val adapters = app.packageManager.queryIntentServices(Intent("android.content.SyncAdapter"), PackageManager.GET_META_DATA)
        // single fails when the sync service is missing, or listed twice under the SyncAdapter
        // action.
        val service = adapters.single { it.serviceInfo.name == LocalPushesSyncService::class.java.name }.serviceInfo
        val parser = app.resources.getXml(service.metaData.getInt("android.content.SyncAdapter"))
        // The parser starts before the document, where name is null, so next() runs until the
        // sync-adapter element, whose attributes are read below.
        while (parser.name != "sync-adapter") parser.next()
        assertEquals("com.my.mail.local_pushes", parser.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"))
        // A client is returned only if some provider is declared under that authority.
        assertNotNull(app.contentResolver.acquireContentProviderClient("com.my.mail.local_pushes"))
    }

    @Test
    fun profileSharingServiceIsOpenToOtherApps() {
        // Resolving by explicit class name finds the service even without an intent filter, so
        // only its exported flag is under test.
        val service = app.packageManager.resolveService(Intent().setClassName(app, ProfileSharingService::class.java.name), 0)

        assertTrue(service?.serviceInfo?.exported == true)
    }

    @Test
    fun secretCodeOpensTheDebugLogs() {
        // The code is the VK app id (the resources' com_vk_sdk_AppId) followed by 725.
        val appId = app.resources.getInteger(R.integer.com_vk_sdk_AppId)
        val code = Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://${appId}725"))
        // Robolectric's own delivery matches manifest receivers by action only; the package manager
        // matches the declared filter's data too, as Android delivers the dialer's broadcast.
        val receiver = app.packageManager.queryBroadcastReceivers(code, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, code)

        // The chosen receiver is built and called by hand; the shadow records the activity it
        // starts rather than running it.
        assertEquals(ComponentName(app, SuperappDebugLogsActivity::class.java), shadowOf(app).nextStartedActivity?.component)
    }

    @Test
    fun glideAppliesTheAppModule() {
        // Initializing Glide is expected to leave a MemoryCache in the app's Locator, and the test
        // takes that as the sign that the app's module was applied.
        Glide.get(app)

        assertNotNull(Locator.from(app).locate(MemoryCache::class.java))
    }
}
