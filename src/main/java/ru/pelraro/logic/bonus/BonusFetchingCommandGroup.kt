/*
 * Loads the bonus list for one account, from a per-login cache file or from the server, as a
 * command group that grows as results come in. The init block queues a single starting command.
 * onExecuteCommand checks each finished command's status and either sets the group result or
 * queues follow-ups. A cache miss falls back to a network request. A network success sets the
 * parsed list, then queues a cache write of the raw JSON and an image prefetch. A network failure
 * sets a null result.
 */
package ru.pelraro.logic.bonus

import android.accounts.Account
import android.content.Context
import org.json.JSONArray
import ru.pelraro.data.cmd.fs.BonusReadFromCacheCommand
import ru.pelraro.data.cmd.fs.BonusSaveToCacheCommand
import ru.pelraro.data.cmd.fs.GlideSaveImagesCommand
import ru.pelraro.data.cmd.server.BonusRequestCommand
import ru.pelraro.data.cmd.server.parser.BonusParser
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusFetchingCommandGroup")
class BonusFetchingCommandGroup(
        context: Context,
        private val mailboxContext: MailboxContext,
        cacheAllowed: Boolean
) : AuthorizedCommandImpl(
        context,
        mailboxContext.profile.login,
        MailboxContextUtil.toFolderState(mailboxContext)
) {
    companion object {
        private val log = Log.getLog(BonusFetchingCommandGroup::class.java)
    }

    /**
     * Same per-login path that BonusManager uses for hasCachedBonuses, so the read and the later
     * write hit one file.
     */
    private val cacheFile = BonusManager.getInstance(context).getCacheFile(context, mailboxContext.profile.login)

    private val parser = BonusParser()

    init {
        // The flag chooses only the first command. A cache miss still leads to the network.
        if (cacheAllowed) {
            log.d("Using cache is allowed, trying to read bonuses from cache")
            addCommand(BonusReadFromCacheCommand(cacheFile))
        } else {
            log.d("Using cache is forbidden so network request will be made")
            addCommand(BonusRequestCommand(context, mailboxContext))
        }
    }

    /**
     * The superclass runs the command and returns its status. This override acts on that status
     * and returns it unchanged.
     */
    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T? {
        super.onExecuteCommand(cmd, selector).run {
            when (cmd) {
                is BonusReadFromCacheCommand -> {
                    if (this is CommandStatus.OK<*>) {
                        log.d("Bonuses have been found in the cache! Parsing JSON...")
                        // Expects the cached text to be a JSON array. A malformed string makes
                        // JSONArray throw from parseBonuses.
                        parseBonuses(data as String).let {
                            setResult(it)
                        }
                    } else {
                        log.d("Bonuses have not been found in cache, attempting to download...")
                        // The added command passes back through this method, where the network
                        // branch handles it.
                        addCommand(BonusRequestCommand(context, mailboxContext))
                    }
                }

                is BonusRequestCommand -> {
                    if (this is CommandStatus.OK<*>) {
                        log.d("Downloading bonuses has finished! Attempting to parse it...")
                        (data as String).let { bodyJson ->
                            parseBonuses(bodyJson).let { bonuses ->

                                setResult(bonuses)

                                log.d("Updating caches")

                                // Caches the raw response body rather than re-serializing the
                                // parsed list, so the next cache read parses exactly what the
                                // server sent.
                                addCommand(BonusSaveToCacheCommand(cacheFile, bodyJson))
                                // Prefetch starts only after the result is set, so callers are not
                                // held up by image loading.
                                buildImageUrls(bonuses).let {
                                    addCommand(GlideSaveImagesCommand(context,
                                            it.loadWithoutAuth,
                                            it.requiredAuth,
                                            Account(mailboxContext.profile.login, "com.my.mail")))
                                }
                            }
                        }
                    } else {
                        log.d("Downloading bonuses has failed!")
                        // There is no further fallback. A failed download after a cache miss ends
                        // with a null result.
                        setResult(null)
                    }
                }
            }

            return this
        }
    }

    private fun parseBonuses(jsonArray: String): List<Bonus> =
            parser.parseArray(JSONArray(jsonArray)).also {
                log.d("Parsing JSON has finished! Total bonuses count: ${it.count()}")
            }

    /**
     * Each bonus adds two URLs that need no auth (promo image, partner logo) and one that does
     * (barcode). Two bonuses give 4 and 2 entries, in bonus order, with duplicates kept.
     */
    private fun buildImageUrls(bonuses: List<Bonus>): ImageUrlsContainer {
        val loadWithoutAuth = mutableListOf<String>()
        val requiredAuth = mutableListOf<String>()

        bonuses.forEach {
            loadWithoutAuth.add(it.promoImageUrl)
            loadWithoutAuth.add(it.partner.logoUrl)

            requiredAuth.add(it.promoCode.barcodeUrl)
        }

        return ImageUrlsContainer(loadWithoutAuth, requiredAuth)
    }

    private data class ImageUrlsContainer(
            val loadWithoutAuth: List<String>,
            val requiredAuth: List<String>
    )
}
