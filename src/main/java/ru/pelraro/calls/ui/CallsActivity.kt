package ru.pelraro.calls.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.auth.Authenticator
import ru.pelraro.dependencies.BaseModule
import ru.pelraro.dependencies.CallsModule
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Result

/**
 * A stand-in for the video calls screen. Opened with a room's link it enters that room. Opened without a callee it
 * makes a new room of the account's; opened for a contact it starts a call to that contact from a
 * new room the account enters and invites the contact to, from the screen named by "from", with the
 * contact's last-seen status and client for the call's analytics and with or without video. The
 * call itself (its video and sound) is not drawn: the room's link titles the screen.
 */
class CallsActivity : AppCompatActivity() {

    val callee: String?
        get() = intent.getStringExtra(EXTRA_EMAIL)

    val calleeName: String?
        get() = intent.getStringExtra(EXTRA_NAME)

    val from: String?
        get() = intent.getStringExtra(EXTRA_FROM)

    val lastSeenStatus: String?
        get() = intent.getStringExtra(EXTRA_LAST_SEEN_STATUS)

    val lastSeenClient: String?
        get() = intent.getStringExtra(EXTRA_LAST_SEEN_CLIENT)

    val withVideo: Boolean
        get() = intent.getBooleanExtra(EXTRA_WITH_VIDEO, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callee's name titles the screen; the e-mail stands in when the contact has no name.
        (calleeName?.takeIf { it.isNotEmpty() } ?: callee)?.let { title = it }
        // The call takes place in a new room of the account's, which the account enters and invites the contact
        // to. The room's link titles the screen once the call's place is ready.
        val dataManager = CommonDataManager.from(this)
        val login = dataManager.mailboxContext.profile.login
        val authProvider = CallsModule.provideCallsAuthProvider(
            Authenticator.getAccountManagerWrapper(this), dataManager, BaseModule.provideLogger())
        authProvider.init()
        val repository = CallsModule.provideCallsRepository(dataManager, authProvider)
        // A recreated screen keeps the call it already placed and only restores its title.
        if (savedInstanceState != null) {
            savedInstanceState.getCharSequence(STATE_TITLE)?.let { title = it }
            return
        }
        // A room's link (the intent's data, as a letter's link opens the screen) enters the linked room: the
        // link's last segment is the room's id.
        intent.data?.let { link ->
            repository.requestMember(login, link.lastPathSegment.orEmpty()) { joined ->
                if (joined is Result.Success) title = link.toString()
            }
            return
        }
        repository.createRoom(login) { created ->
            val room = (created as? Result.Success)?.value ?: return@createRoom
            if (callee == null) {
                title = room.url
            } else {
                repository.requestMember(login, room.roomId) { joined ->
                    if (joined is Result.Success) {
                        repository.inviteMember(login, room.roomId, callee!!) { invited -> if (invited is Result.Success) title = room.url }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(STATE_TITLE, title)
    }

    companion object {
        private const val EXTRA_EMAIL = "calls_email"
        private const val EXTRA_NAME = "calls_name"
        private const val EXTRA_FROM = "calls_from"
        private const val EXTRA_LAST_SEEN_STATUS = "calls_last_seen_status"
        private const val EXTRA_LAST_SEEN_CLIENT = "calls_last_seen_client"
        private const val EXTRA_WITH_VIDEO = "calls_with_video"
        private const val STATE_TITLE = "calls_title"

        /** Opens the calls screen without a callee. */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(newIntent(context))
        }

        /** Starts a call to [email] from the screen [from]. */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            email: String,
            name: String?,
            from: String,
            lastSeenStatus: String? = null,
            lastSeenClient: String? = null,
            withVideo: Boolean = false
        ) {
            context.startActivity(
                newIntent(context)
                    .putExtra(EXTRA_EMAIL, email)
                    .putExtra(EXTRA_NAME, name)
                    .putExtra(EXTRA_FROM, from)
                    .putExtra(EXTRA_LAST_SEEN_STATUS, lastSeenStatus)
                    .putExtra(EXTRA_LAST_SEEN_CLIENT, lastSeenClient)
                    .putExtra(EXTRA_WITH_VIDEO, withVideo)
            )
        }

        private fun newIntent(context: Context): Intent {
            val intent = Intent(context, CallsActivity::class.java)
            // Started from an application context the screen needs a task of its own.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
