/*
 * Loads a contact's avatar bitmap for a notification on the single FILE_IO executor, taking it
 * from cache or network. R.drawable.avatar is passed to load, and the result may be null.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.graphics.Bitmap
import com.my.mail.R
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.push.NotificationAvatarLoader

class CallsLoadNotificationAvatarCommand protected constructor(): Command<Unit, Bitmap?>(null) {
    private lateinit var context: Context
    private lateinit var login: String
    private lateinit var email: String

    /**
     * The executor is chosen by the name FILE_IO instead of being left to the selector's default.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("FILE_IO")
    }

    /**
     * The loader is built fresh on each run, and only the avatar field of the load result is
     * returned.
     */
    override fun onExecute(selector: ExecutorSelector): Bitmap? {
        return NotificationAvatarLoader(context, login, email, false,
                NotificationAvatarLoader.LoadAvatarStrategy.FROM_CACHE_OR_NETWORK).load(R.drawable.avatar).avatar
    }
}
