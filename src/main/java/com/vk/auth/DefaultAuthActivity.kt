package com.vk.auth

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpData
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkSignUpStrategyInfo
import com.vk.auth.main.clearAuthConfig
import com.vk.auth.main.setAuthConfig
import com.vk.auth.oauth.VkOAuthRouterInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.verification.checkaccess.VkCheckAccessRequiredData
import com.vk.registration.funnels.TrackingElement
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The activity the sign-in screens open in. Its intent says what to open first: an OAuth sign-in,
 * the access check, a token extension, or else the default first screen (the login and password
 * entry when the intent asks for it). While it is open, its [authConfig] is the one the screens'
 * presenters use; the auth and sign-up results end here: the credentials are offered for saving,
 * the auth callbacks hear [onAuth], and the activity closes.
 */
open class DefaultAuthActivity : AppCompatActivity() {

    protected lateinit var authConfig: AuthConfig
        private set

    private lateinit var screenOpener: AuthScreenOpenerDelegate

    private val credentialsSaver = CredentialsActivitySaverDelegate(this)

    private val disposables = CompositeDisposable()

    private var authCompleted = false

    private var oauthData: VkOAuthRouterInfo? = null
    private var validateAccessData: VkCheckAccessRequiredData? = null
    private var extendTokenData: VkExtendTokenData? = null
    private var trackingElements: List<RegistrationTrackingElement>? = null
    private var openLoginPass = false

    /** Runs the requests of the screens; their results come back to this activity. */
    private val actionsDelegate = object : VkAuthActionsDelegate {
        override fun runAuth(authObservable: Observable<AuthResult>) {
            disposables.add(authObservable.subscribe(credentialsSaver::onAuth, ::onRequestError))
        }

        override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
            disposables.add(
                signUpObservable.subscribe({ result ->
                    credentialsSaver.onAuth(result)
                    credentialsSaver.onSignUp(result.uid.value, signUpData)
                }, ::onRequestError)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(getThemeResId())
        super.onCreate(savedInstanceState)
        extractIntentData(intent)
        onCreateInternal(savedInstanceState)
    }

    /** Reads what the intent asks the activity to open. */
    protected open fun extractIntentData(intent: Intent?) {
        oauthData = intent?.getParcelableExtra(KEY_OAUTH_DATA)
        validateAccessData = intent?.getParcelableExtra(KEY_VALIDATE_ACCESS_DATA)
        extendTokenData = intent?.getParcelableExtra(KEY_EXTEND_TOKEN_DATA)
        trackingElements = intent?.getParcelableArrayListExtra(KEY_TRACKING_ELEMENTS)
        openLoginPass = AuthIntentHelper.extractOpenLoginPass(intent?.extras)
    }

    /** Sets the screen up; the first screen opens only on a fresh start, not on a recreation. */
    protected open fun onCreateInternal(savedInstanceState: Bundle?) {
        setUpOrientation()
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        authConfig = AuthLibBridge.getAuthConfigModifier().invoke(createAuthConfig())
        AuthLib.setAuthConfig(authConfig)
        screenOpener = AuthScreenOpenerDelegate(this, authConfig)
        credentialsSaver.onCreate(savedInstanceState)
        if (savedInstanceState == null) openFirstScreen()
    }

    /** The router, data holder and strategy of this activity's flow. */
    protected open fun createAuthConfig(): AuthConfig {
        val router = createRouter()
        val dataHolder = SignUpDataHolder()
        val strategyInfo = VkSignUpStrategyInfo(SignUpRouter.DataScreen.values().toList(), askForVKCOnPhoneConfirm = false)
        return AuthConfig(router, dataHolder, SignUpStrategy(this, dataHolder, router, strategyInfo), actionsDelegate)
    }

    protected open fun createRouter(): SignUpRouter =
        DefaultSignUpRouter(this, supportFragmentManager, R.id.fragment_container)

    override fun getThemeResId(): Int =
        if (superappUi.isDarkThemeActive()) R.style.VkSuperappkit_Dark else R.style.VkSuperappkit_Light

    /** The sign-in screens are drawn for portrait. */
    protected open fun setUpOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected open fun openFirstScreen() {
        pendingScreen?.let { open ->
            pendingScreen = null
            open(screenOpener)
            return
        }
        val oauth = oauthData
        val validateAccess = validateAccessData
        val extendToken = extendTokenData
        when {
            oauth != null -> startOAuth(oauth)
            validateAccess != null -> screenOpener.openAccessValidate(validateAccess.satToken)
            extendToken != null -> screenOpener.openExtendToken(extendToken)
            else -> screenOpener.openDefaultFirstScreen(openLoginPass, false)
        }
    }

    /** Starts the sign-in with the outside service; leaving it closes the activity. */
    private fun startOAuth(info: VkOAuthRouterInfo) {
        val manager = AuthLibBridge.oAuthManager
        val onCancel = { finish() }
        val disposable: Disposable? = when (info.service) {
            VkOAuthService.VK -> manager.authWithVk(this, info.args, onCancel)
            VkOAuthService.OK -> manager.authWithOk(this, onCancel)
            VkOAuthService.SBER -> manager.authWithSber(this, onCancel)
            VkOAuthService.ESIA -> manager.authWithEsia(this, onCancel)
            VkOAuthService.MAILRU -> {
                manager.authWithMailru(this)
                null
            }
            VkOAuthService.FAKE_VK -> {
                finish()
                null
            }
        }
        disposable?.let(disposables::add)
    }

    fun isAuthCompleted(): Boolean = authCompleted

    /** The user is signed in: the callbacks hear it and the activity closes. */
    open fun onAuth(authResult: AuthResult) {
        authCompleted = true
        AuthLib.forEachCallback { it.onAuth(authResult) }
        finish()
    }

    /** A new account [userId] was made from [signUpData]. */
    open fun onSignUp(userId: Long, signUpData: SignUpData) {
        AuthLibBridge.authStatSender?.onSignUpSuccess()
    }

    /** The fields the intent's tracking elements carry, for the funnel events of screens without their own. */
    fun activityActualFields(): List<Pair<TrackingElement.Registration, () -> String>>? =
        trackingElements?.map { element -> element.name to { element.value } }

    private fun onRequestError(e: Throwable) {
        VKCLogger.e(e)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        credentialsSaver.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        credentialsSaver.onSaveInstanceState(outState)
    }

    /** Leaving before the sign-in ended tells the callbacks the user cancelled. */
    override fun onDestroy() {
        disposables.dispose()
        if (::authConfig.isInitialized) AuthLib.clearAuthConfig(authConfig)
        if (isFinishing && !authCompleted) AuthLib.forEachCallback { it.onCancel() }
        super.onDestroy()
    }

    companion object {
        private const val KEY_OAUTH_DATA = "oauthData"
        private const val KEY_VALIDATE_ACCESS_DATA = "validateAccessData"
        private const val KEY_EXTEND_TOKEN_DATA = "extendTokenData"
        private const val KEY_TRACKING_ELEMENTS = "trackingElements"

        /** The screen the next auth activity opens first, for data no intent can carry. */
        private var pendingScreen: ((AuthScreenOpenerDelegate) -> Unit)? = null

        /**
         * Starts [activityClass] with [openScreen] as its first screen; an open auth activity
         * ([context] itself) opens it at once instead.
         */
        fun openScreen(
            context: Context,
            activityClass: Class<out DefaultAuthActivity>,
            intentExtras: (Intent) -> Unit = {},
            openScreen: (AuthScreenOpenerDelegate) -> Unit
        ) {
            if (context is DefaultAuthActivity && context::screenOpener.isInitialized) {
                openScreen(context.screenOpener)
            } else {
                pendingScreen = openScreen
                val intent = Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intentExtras(intent)
                context.startActivity(intent)
            }
        }

        fun addOAuthData(intent: Intent, oauthData: VkOAuthRouterInfo): Intent =
            intent.putExtra(KEY_OAUTH_DATA, oauthData)

        fun addValidateAccess(intent: Intent, data: VkCheckAccessRequiredData): Intent =
            intent.putExtra(KEY_VALIDATE_ACCESS_DATA, data)

        fun addExtendTokenData(intent: Intent, data: VkExtendTokenData): Intent =
            intent.putExtra(KEY_EXTEND_TOKEN_DATA, data)

        fun addTrackingElements(intent: Intent, elements: List<RegistrationTrackingElement>): Intent =
            intent.putParcelableArrayListExtra(KEY_TRACKING_ELEMENTS, ArrayList(elements))
    }
}
