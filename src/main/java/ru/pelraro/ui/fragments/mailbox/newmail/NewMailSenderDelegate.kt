/*
 * Keeps the sender of a new mail in one Sender record: a login plus at most one of an alias or a
 * boss email. selectSender resolves picked text via the fragment's aliases and
 * FolderGrantsManager, rewrites the body signature and reports the sender type to analytics.
 * saveState and restoreState carry the record through a Bundle; restoreState also sets
 * selectedSender, which selectSenderInSpinner applies to the account spinner afterwards.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Alias
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.utils.ifBothNotNull

internal class NewMailSenderDelegate(private val fragment: NewMailFragment, private val currentAccount: String?) {

    private val sender: Sender = Sender()
    /**
     * Set only by restoreState and read only by selectSenderInSpinner; saveState does not write
     * it.
     */
    private var selectedSender: String? = null

    init {
        setSenderLogin(currentAccount)
    }

    /**
     * login is never null; an empty string stands for no account.
     */
    private data class Sender(var alias: String? = null, var bossEmail: String? = null, var login: String = "")

    private fun findAlias(aliasEmail: String): Alias? =
        fragment.aliases.find { alias -> alias.alias == aliasEmail }

    @Keep
    private fun getContext(): Context? = fragment.context

    @Keep
    private fun getEmailTypeForAnalytics(): String = when {
        // Order matters: a set alias wins, then a boss email; "current" applies only when login
        // equals the account given at construction.
        sender.alias != null -> "alias"
        sender.bossEmail != null -> "bossEmail"
        sender.login == currentAccount -> "current"
        else -> "other"
    }

    private fun updateSenderText() {
        // Nothing happens unless the fragment has a default signature; the signature text is kept
        // only for a plain login, so alias and boss email senders get an empty one.
        fragment.defaultSignature?.let {
            val signature = if (sender.alias == null && sender.bossEmail == null) {
                fragment.getSignatureText()
            } else {
                ""
            }
            val newText = fragment.replaceLastInstance(fragment.getBodyText(), it, signature)
            // A null result clears defaultSignature, so later sender changes leave the body alone.
            if (newText == null) {
                fragment.defaultSignature = null
            } else {
                fragment.defaultSignature = signature
                fragment.bodyView.setText(newText)
            }
        }
    }

    fun getSenderName() = sender.let { it.alias ?: it.bossEmail ?: it.login }

    fun getSenderLogin() = sender.login

    fun hasAlias() = sender.alias != null

    fun hasBossEmail() = sender.bossEmail != null

    /**
     * Aliases are checked before boss emails. In those branches the other field is reset, so
     * only one of alias and boss email is set.
     */
    fun selectSender(selectedText: String) {
        val alias = findAlias(selectedText)
        val bossEmailModel = FolderGrantsManager.findBossEmail(selectedText)
        if (alias != null) {
            sender.alias = alias.alias
            sender.bossEmail = null
            sender.login = alias.account
        } else if (bossEmailModel != null) {
            sender.alias = null
            sender.bossEmail = bossEmailModel.email
            sender.login = bossEmailModel.account
        } else {
            sender.alias = null
            sender.bossEmail = null
            sender.login = selectedText
        }
        updateSenderText()
        MailAppDependencies.analytics(getContext()).choseSenderEmailActionChose(getEmailTypeForAnalytics())
    }

    fun restoreState(arg: Bundle) {
        // A missing login becomes an empty string, while missing alias and boss email stay null.
        sender.login = arg.getString(EXTRA_LOGIN, "")
        sender.alias = arg.getString(EXTRA_CURRENT_SENDER_DELEGATE_ALIAS)
        sender.bossEmail = arg.getString(EXTRA_CURRENT_SENDER_DELEGATE_BOSS_EMAIL)
        selectedSender = sender.alias ?: sender.bossEmail ?: sender.login
    }

    fun saveState(out: Bundle) {
        out.putString(EXTRA_LOGIN, sender.login)
        out.putString(EXTRA_CURRENT_SENDER_DELEGATE_ALIAS, sender.alias)
        out.putString(EXTRA_CURRENT_SENDER_DELEGATE_BOSS_EMAIL, sender.bossEmail)
    }

    fun setSenderLogin(login: String?) {
        sender.login = login.orEmpty()
    }

    /**
     * Returns true only when both selectedSender and the spinner exist; the position comes from
     * the adapter's label lookup.
     */
    fun selectSenderInSpinner() = ifBothNotNull(selectedSender, fragment.accountSpinner) { selectedSender, spinner ->
        spinner.setSelection(fragment.accountChooserAdapter.findPositionByLabel(selectedSender))
        true
    } ?: false

    companion object {
        private const val EXTRA_LOGIN = "extra_current_sender_delegate_login"
        private const val EXTRA_CURRENT_SENDER_DELEGATE_ALIAS = "extra_current_sender_delegate_alias"
        private const val EXTRA_CURRENT_SENDER_DELEGATE_BOSS_EMAIL = "extra_current_sender_delegate_boss_email"
    }
}
